/*
 * Builds a CCL rectangle from the corner points that NoamConverterUtil.toCornerPoints derives from
 * the model rectangle. It then applies the base-class line colour, fill colour and polyline
 * setters, and always returns a present result.
 */
package com.beldetia.noam.connector.noamtoccl.graphical;

import beldetia.struc.MPoint;
import beldetia.struc.graphics.MRectangle;

import com.beldetia.noam.connector.noamtoccl.NoamConverterUtil;
import com.beldetia.noam.model.graphical.Rectangle;

import java.util.Optional;

/**
 * Converts a rectangle into a CCL rectangle through its corners.
 */
class NoamRectangleConverter extends NoamGraphicalConverterBase<Rectangle, MRectangle> {

    @Override
    protected Class<? extends Rectangle> getNoamClass() {
        return Rectangle.class;
    }

    @Override
    public Optional<MRectangle> convert(Rectangle noamRectangle) {
        // Only entries 0 and 1 are read, so the array must hold at least two points.
        MPoint[] corners = NoamConverterUtil.toCornerPoints(noamRectangle);
        MRectangle rectangle = new MRectangle(corners[0], corners[1]);
        setLineColor(noamRectangle, rectangle);
        setFillColor(noamRectangle, rectangle);
        setPolyLineProperties(noamRectangle, rectangle);
        return Optional.of(rectangle);
    }
}
