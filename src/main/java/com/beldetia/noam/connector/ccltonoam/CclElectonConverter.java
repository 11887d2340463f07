/*
 * Builds a NOAM Electron from a CCL electron container. It takes a fresh id from the mediator's
 * graphical id generator and looks up the NOAM atom that the mediator already holds for the
 * container's atom. It derives the electron type from the radical flag and point count, and sets a
 * location only when the container's points carry one. The container-to-electron pair is then
 * registered in the mediator, and the container's properties are copied into the document's extra
 * properties, so the owning atom must be converted and registered before convert is called.
 */
package com.beldetia.noam.connector.ccltonoam;

import beldetia.struc.MolAtom;
import beldetia.struc.graphics.MElectronContainer;

import com.beldetia.noam.connector.Converter;
import com.beldetia.noam.model.Atom;
import com.beldetia.noam.model.electron.Electron;
import com.beldetia.noam.model.electron.ElectronType;
import com.beldetia.noam.model.extra.ExtraProperties;
import com.beldetia.noam.model.geom.Point;
import com.beldetia.noam.model.internal.DefaultComponentFactory;

import java.util.Optional;

/**
 * Creates a {@link Electron} NOAM component from a {@link MElectronContainer} object
 */
public class CclElectonConverter implements Converter<MElectronContainer, Electron> {

    private final CclConverterMediator mediator;

    public CclElectonConverter(CclConverterMediator mediator) {
        this.mediator = mediator;
    }


    @Override
    public Electron convert(MElectronContainer mElectronContainer) {
        String id = mediator.getGraphicalObjectIdGenerator().next();
        MolAtom molAtom = mElectronContainer.getAtom();
        Atom atom = getAtom(molAtom);
        ElectronType type = getElectronType(mElectronContainer);
        Electron electron = DefaultComponentFactory.INSTANCE.createElectron(id, atom, type);
        getLocationIfMeaningful(mElectronContainer).ifPresent(electron::setLocation);
        // Registration must happen here: CclElectonFlowConverter resolves a flow's electron source
        // through this mapping and throws if it is absent.
        mediator.add(mElectronContainer, electron);
        copyProperties(mElectronContainer, electron);
        return electron;
    }

    /**
     * Returns the mean of all point coordinates, but only if at least one coordinate of any point
     * is non-zero; e.g. points (0,0,0) and (2,4,0) give (1,2,0), while all-zero points give empty.
     * With no points, the loop never runs, the flag stays false and no division happens.
     */
    private Optional<Point> getLocationIfMeaningful(MElectronContainer mElectronContainer) {
        boolean locationIsSet = false;
        double sumX = 0;
        double sumY = 0;
        double sumZ = 0;
        final int eCount = mElectronContainer.getPointCount();
        for (int i = 0; i < eCount; i++) {
            double x = mElectronContainer.getPoint(i).getLocation().x;
            double y = mElectronContainer.getPoint(i).getLocation().y;
            double z = mElectronContainer.getPoint(i).getLocation().z;
            locationIsSet = locationIsSet || x != 0 || y != 0 || z != 0;
            sumX += x;
            sumY += y;
            sumZ += z;
        }
        return locationIsSet ? Optional.of(new Point(sumX/eCount, sumY/eCount, sumZ/eCount)) : Optional.empty();
    }

    /**
     * A non-radical container is always a lone pair, whatever its point count. A radical with
     * exactly one point is RADICAL, and a radical with any other count, including zero or two, is
     * RADICAL_PAIR.
     */
    private ElectronType getElectronType(MElectronContainer mElectronContainer) {
        if (!mElectronContainer.isRadical()){
            return ElectronType.LONE_PAIR;
        } else if (mElectronContainer.getPointCount() == 1) {
            return ElectronType.RADICAL;
        } else {
            return ElectronType.RADICAL_PAIR;
        }
    }

    private Atom getAtom(MolAtom molAtom) {
        Atom atom = mediator.get(molAtom);
        // Null means the atom converter never registered this MolAtom, so the electron would have
        // no owner.
        if (null == atom) {
            throw new IllegalStateException("MolAtom was not converted properly previously");
        }
        return atom;
    }

    private void copyProperties(MElectronContainer mElectronContainer, Electron electron) {
        ExtraProperties extraProperties = mediator.getNoamDocument().getExtraProperties(electron);
        mElectronContainer.propertySet().forEach( entry -> extraProperties.add(entry.getKey(), entry.getValue()));
    }


}
