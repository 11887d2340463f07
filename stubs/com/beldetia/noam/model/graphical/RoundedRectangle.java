// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.graphical;

import com.beldetia.noam.model.geom.Point;
import com.beldetia.noam.model.internal.graphical.AbstractFilledShape;

/** A rectangle with rounded corners (not a subtype of {@link Rectangle}). */
public class RoundedRectangle extends AbstractFilledShape {
    private final Point topLeft;
    private final Point bottomRight;
    private final double cornerRadius;

    public RoundedRectangle(String referenceId, Point topLeft, Point bottomRight, double cornerRadius) {
        super(referenceId);
        this.topLeft = topLeft;
        this.bottomRight = bottomRight;
        this.cornerRadius = cornerRadius;
    }

    public Point getTopLeft() {
        return topLeft;
    }

    public Point getBottomRight() {
        return bottomRight;
    }

    public double getCornerRadius() {
        return cornerRadius;
    }
}
