/*
 * Converts a radical electron container from the CCL graphics model into a NOAM Radical attached
 * to the NOAM counterpart of its owning atom. Only the first stored point is used as the radical's
 * location. The element's ID comes from the mediator's sequence.
 */
package com.beldetia.noam.connector.ccltonoam.graphical;

import beldetia.struc.MolAtom;
import beldetia.struc.graphics.MElectronContainer;

import com.beldetia.noam.connector.Converter;
import com.beldetia.noam.connector.ccltonoam.CclConverterMediator;
import com.beldetia.noam.connector.ccltonoam.CclConverterUtil;
import com.beldetia.noam.model.Atom;
import com.beldetia.noam.model.geom.Point;
import com.beldetia.noam.model.graphical.Radical;
import com.beldetia.noam.model.internal.graphical.DefaultGraphicalElementFactory;

class CclRadicalConverter implements Converter<MElectronContainer, Radical> {


    /**
     * Shared mediator that gives both the CCL-to-NOAM atom lookup and the next element ID.
     */
    private final CclConverterMediator mediator;

    /**
     * Creates an instance of {@link CclRadicalConverter}.
     * @param mediator the mediator
     */
    CclRadicalConverter(final CclConverterMediator mediator) {
        this.mediator = mediator;
    }

    @Override
    public Radical convert(final MElectronContainer source) {
        // Containers for which isRadical is false are rejected before their points are read.
        if (!isRadical(source)) {
            throw new IllegalArgumentException("MElectronContainer is not radical");
        }
        final MolAtom cclAtom = source.getAtom();
        final Atom noamAtom = mediator.get(cclAtom);
        final Point noamLocation = CclConverterUtil.INSTANCE.toPoint(source.getPoint(0).getLocation());
        return DefaultGraphicalElementFactory.INSTANCE.createRadical(mediator.getNextId(), noamAtom, noamLocation);
    }

    static boolean isRadical(MElectronContainer electronContainer) {
        return electronContainer.isRadical();
    }

}
