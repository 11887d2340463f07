/*
 * Builds a CCL rectangle from the model's top-left and bottom-right corners and copies the corner
 * radius onto it. It then applies the base-class line, fill and polyline setters. Unlike the plain
 * rectangle converter, it reads the corners directly instead of going through NoamConverterUtil.
 */
package com.beldetia.noam.connector.noamtoccl.graphical;

import beldetia.struc.MPoint;
import beldetia.struc.graphics.MRectangle;

import com.beldetia.noam.model.graphical.RoundedRectangle;

import java.util.Optional;

/**
 * Converts a rounded rectangle into a CCL rectangle through its corners, with its corner radius.
 */
class NoamRoundedRectangleConverter extends NoamGraphicalConverterBase<RoundedRectangle, MRectangle> {

    @Override
    protected Class<? extends RoundedRectangle> getNoamClass() {
        return RoundedRectangle.class;
    }

    @Override
    public Optional<MRectangle> convert(RoundedRectangle noamRectangle) {
        // z is dropped from both corners.
        MRectangle rectangle = new MRectangle(
            new MPoint(noamRectangle.getTopLeft().getX(), noamRectangle.getTopLeft().getY()),
            new MPoint(noamRectangle.getBottomRight().getX(), noamRectangle.getBottomRight().getY()));
        rectangle.setCornerRadius(noamRectangle.getCornerRadius());
        setLineColor(noamRectangle, rectangle);
        setFillColor(noamRectangle, rectangle);
        setPolyLineProperties(noamRectangle, rectangle);
        return Optional.of(rectangle);
    }
}
