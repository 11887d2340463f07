/*
 * Builds a NOAM ElectronFlow from a CCL flow arrow. Source and target are resolved to components
 * that the mediator already holds for bonds, atoms or electron containers, so those must be
 * converted first. The electron count selects the flow type. A custom arc is attached only when
 * the arrow's angle differs from the default. Finally the arrow's properties are copied into the
 * document's extra properties.
 */
package com.beldetia.noam.connector.ccltonoam;

import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.graphics.MEFlow;
import beldetia.struc.graphics.MElectronContainer;

import com.beldetia.noam.connector.Converter;
import com.beldetia.noam.model.Referenceable;
import com.beldetia.noam.model.electron.Electron;
import com.beldetia.noam.model.electron.ElectronFlow;
import com.beldetia.noam.model.electron.ElectronFlowType;
import com.beldetia.noam.model.extra.ExtraProperties;
import com.beldetia.noam.model.geom.ArcParams;
import com.beldetia.noam.model.geom.Point;
import com.beldetia.noam.model.internal.DefaultComponentFactory;

import java.util.Optional;

/**
 * Creates a {@link ElectronFlow} NOAM component from a {@link MEFlow} object
 */
public class CclElectonFlowConverter implements Converter<MEFlow, ElectronFlow> {

    private final CclConverterMediator mediator;

    /**
     * An arc angle exactly equal to this value is treated as a plain arrow that needs no custom
     * arc parameters.
     */
    private static final double CCL_DEFAULT_ARC_DEGREE = 140d;

    public CclElectonFlowConverter(CclConverterMediator mediator) {
        this.mediator = mediator;
    }


    @Override
    public ElectronFlow convert(MEFlow meFlow) {
        String id = mediator.getGraphicalObjectIdGenerator().next();
        Referenceable source = getSource(meFlow);
        Referenceable target = getTarget(meFlow);
        ElectronFlowType type = getType(meFlow);
        ElectronFlow eFlow = DefaultComponentFactory.INSTANCE.createElectronFlow(id, source, target, type);
        getArcIfPresent(meFlow).ifPresent(eFlow::setCustomArrow);
        copyProperties(meFlow, eFlow);
        return eFlow;
    }

    /**
     * The comparison is exact, so 140.0 yields empty while 139.9 goes on to compute arc
     * parameters. Points 0 and 1 are taken as start and end and passed with the angle to
     * CclConverterUtil, which may itself return empty.
     */
    private Optional<ArcParams> getArcIfPresent(MEFlow meFlow){
        double arcDegree = meFlow.getArcAngle();
        if (arcDegree == CCL_DEFAULT_ARC_DEGREE){
            return Optional.empty();
        }
        Point start = CclPointConverter.INSTANCE.convert(meFlow.getPoint(0));
        Point end = CclPointConverter.INSTANCE.convert(meFlow.getPoint(1));
        return CclConverterUtil.calculateCircularArcParams(start, end, arcDegree);
    }

    /**
     * Checked in order: a bond source, then an electron container attached to the flow, and only
     * if there is none, an atom source. A missing electron mapping is an error because
     * CclElectonConverter must already have run for that container.
     */
    private Referenceable getSource(MEFlow meFlow) {
        if (meFlow.sourceIsBond()) {
            return mediator.get((MolBond) meFlow.getSource());
        }
        MElectronContainer sourceElectrons = meFlow.getMElectronContainer();
        if (null == sourceElectrons) {
            return mediator.get((MolAtom) meFlow.getSource());
        } else {
            Electron electron = mediator.get(sourceElectrons);
            if (electron == null) {
                throw new IllegalStateException("MElectronContainter was not converted properly to Electron in previous steps");
            }
            return electron;
        }

    }

    /**
     * The sink is either a bond or an atom; whatever the mediator holds for it is passed on to the
     * factory.
     */
    private Referenceable getTarget(MEFlow meFlow) {
        if (meFlow.sinkIsBond()) {
            return mediator.get((MolBond) meFlow.getSink());
        }
        return mediator.get((MolAtom) meFlow.getSink());

    }

    private ElectronFlowType getType(MEFlow meFlow) {
        // Exactly one electron gives SINGLE; every other count, including zero, gives DOUBLE.
        return meFlow.getNumElectrons() == 1 ? ElectronFlowType.SINGLE : ElectronFlowType.DOUBLE;
    }

    private void copyProperties(MEFlow meFlow, ElectronFlow electronFlow) {
        ExtraProperties extraProperties = mediator.getNoamDocument().getExtraProperties(electronFlow);
        meFlow.propertySet().forEach( entry -> extraProperties.add(entry.getKey(), entry.getValue()));
    }


}
