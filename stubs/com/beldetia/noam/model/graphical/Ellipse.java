// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.graphical;

import com.beldetia.noam.model.geom.Point;
import com.beldetia.noam.model.internal.graphical.AbstractFilledShape;

/** An ellipse given by its bounding box. */
public class Ellipse extends AbstractFilledShape {
    private final Point topLeft;
    private final Point bottomRight;

    public Ellipse(String referenceId, Point topLeft, Point bottomRight) {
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
