/*
 * Builds a CCL ellipse from the model's top-left and bottom-right corners, then applies the
 * base-class line and fill colour setters. The result is always present.
 */
package com.beldetia.noam.connector.noamtoccl.graphical;

import beldetia.struc.MPoint;
import beldetia.struc.graphics.MEllipse;

import com.beldetia.noam.model.graphical.Ellipse;

import java.util.Optional;

/**
 * Converts an ellipse into a CCL ellipse with the same bounding box.
 */
class NoamEllipseConverter extends NoamGraphicalConverterBase<Ellipse, MEllipse> {

    @Override
    protected Class<? extends Ellipse> getNoamClass() {
        return Ellipse.class;
    }

    @Override
    public Optional<MEllipse> convert(Ellipse noamEllipse) {
        // Only x and y are copied; the corner points are rebuilt without z.
        MEllipse ellipse = new MEllipse(
            new MPoint(noamEllipse.getTopLeft().getX(), noamEllipse.getTopLeft().getY()),
            new MPoint(noamEllipse.getBottomRight().getX(), noamEllipse.getBottomRight().getY()));
        setLineColor(noamEllipse, ellipse);
        setFillColor(noamEllipse, ellipse);
        return Optional.of(ellipse);
    }
}
