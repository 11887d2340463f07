// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.graphical;

import com.beldetia.noam.model.geom.Point;
import com.beldetia.noam.model.internal.graphical.AbstractFilledShape;

/** An axis-aligned rectangle; also the bounds of text and calculation boxes. */
public class Rectangle extends AbstractFilledShape {
    private final Point topLeft;
    private final Point bottomRight;

    public Rectangle(String referenceId, Point topLeft, Point bottomRight) {
        super(referenceId);
        this.topLeft = topLeft;
        this.bottomRight = bottomRight;
    }

    public Point getTopLeft() {
        return topLeft;
    }

    public Point getBottomRight() {
        return bottomRight;
    }
}
