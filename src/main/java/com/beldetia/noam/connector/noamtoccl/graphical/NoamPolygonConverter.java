/*
 * Maps a polygon's points, in order, onto one CCL polyline and marks it closed. It then applies
 * the base-class line colour, fill colour and polyline setters. The point list is not repeated to
 * close the shape, and the result is always present.
 */
package com.beldetia.noam.connector.noamtoccl.graphical;

import beldetia.struc.MPoint;
import beldetia.struc.graphics.MPolyline;

import com.beldetia.noam.connector.noamtoccl.NoamPointConverter;
import com.beldetia.noam.model.graphical.Polygon;

import java.util.Optional;

/**
 * Converts a polygon into a closed polyline (flag bit 1) through its points.
 */
class NoamPolygonConverter extends NoamGraphicalConverterBase<Polygon, MPolyline> {

    @Override
    protected Class<? extends Polygon> getNoamClass() {
        return Polygon.class;
    }

    @Override
    public Optional<MPolyline> convert(Polygon noamPolygon) {
        MPolyline polyline = new MPolyline(noamPolygon.getPoints().stream().map(new NoamPointConverter()::convert).toArray(MPoint[]::new));
        polyline.setFlags(1);
        setLineColor(noamPolygon, polyline);
        setFillColor(noamPolygon, polyline);
        setPolyLineProperties(noamPolygon, polyline);
        return Optional.of(polyline);
    }
}
