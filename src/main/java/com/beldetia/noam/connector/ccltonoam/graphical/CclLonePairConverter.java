/*
 * Converts a lone-pair electron container from the CCL graphics model into a NOAM LonePair
 * attached to the NOAM counterpart of its owning atom. The mediator supplies both that atom lookup
 * and the ID of the new element. The container's two stored point locations become the pair's two
 * positions.
 */
package com.beldetia.noam.connector.ccltonoam.graphical;

import beldetia.struc.MolAtom;
import beldetia.struc.graphics.MElectronContainer;

import com.beldetia.noam.connector.Converter;
import com.beldetia.noam.connector.ccltonoam.CclConverterMediator;
import com.beldetia.noam.connector.ccltonoam.CclConverterUtil;
import com.beldetia.noam.model.Atom;
import com.beldetia.noam.model.geom.Point;
import com.beldetia.noam.model.graphical.LonePair;
import com.beldetia.noam.model.internal.graphical.DefaultGraphicalElementFactory;

class CclLonePairConverter implements Converter<MElectronContainer, LonePair> {
    
    /**
     * Shared with other converters; it provides the CCL-to-NOAM atom mapping and the running ID
     * sequence.
     */
    private final CclConverterMediator mediator;
    
    /**
     * Creates an instance of {@link CclLonePairConverter}.
     * @param mediator the mediator
     */
    CclLonePairConverter(final CclConverterMediator mediator) {
        this.mediator = mediator;
    }
    
    @Override
    public LonePair convert(final MElectronContainer source) {
        // Containers that are not lone pairs are rejected before any point is read, so the
        // two-point access below only runs on lone pairs.
        if (!isLonePair(source)) {
            throw new IllegalArgumentException("MElectronContainer is not lone pair");
        }
        final MolAtom cclAtom = source.getAtom();
        final Atom noamAtom = mediator.get(cclAtom);
        final Point noamLocation1 = CclConverterUtil.INSTANCE.toPoint(source.getPoint(0).getLocation());
        final Point noamLocation2 = CclConverterUtil.INSTANCE.toPoint(source.getPoint(1).getLocation());
        return DefaultGraphicalElementFactory.INSTANCE
                .createLonePair(mediator.getNextId(), noamAtom, noamLocation1, noamLocation2);
    }

    static boolean isLonePair(MElectronContainer electronContainer) {
        return electronContainer.isLonePair();
    }
    
}
