/*
 * Maps a model arc onto a two-point CCL polyline whose bend comes only from the arc angle, then
 * applies the base-class line colour and polyline setters. getNoamClass reports Arc as the handled
 * kind, and convert always returns a present Optional.
 */
package com.beldetia.noam.connector.noamtoccl.graphical;

import beldetia.struc.graphics.MPolyline;

import com.beldetia.noam.connector.noamtoccl.NoamPointConverter;
import com.beldetia.noam.model.geom.CircleParams;
import com.beldetia.noam.model.graphical.Arc;

import java.util.Optional;

/**
 * Converts an arc into a polyline from its start to its end point with the arc's angle.
 */
class NoamArcConverter extends NoamGraphicalConverterBase<Arc, MPolyline> {

    @Override
    protected Class<? extends Arc> getNoamClass() {
        return Arc.class;
    }

    @Override
    public Optional<MPolyline> convert(Arc noamArc) {
        CircleParams arcParams = noamArc.getArcParams();
        // A new point converter per call; it keeps no state, so the points come out the same as
        // with a shared one.
        NoamPointConverter pointConverter = new NoamPointConverter();
        MPolyline polyline = new MPolyline(pointConverter.convert(arcParams.getStart()), pointConverter.convert(arcParams.getEnd()));
        polyline.setArcAngle(arcParams.getArcAngle());
        setLineColor(noamArc, polyline);
        setPolyLineProperties(noamArc, polyline);
        return Optional.of(polyline);
    }
}
