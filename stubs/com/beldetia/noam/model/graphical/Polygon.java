// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.graphical;

import com.beldetia.noam.model.geom.Point;
import com.beldetia.noam.model.internal.graphical.AbstractFilledShape;

import java.util.List;

/** A closed line through its points. */
public class Polygon extends AbstractFilledShape {
    private final List<Point> points;

    public Polygon(String referenceId, List<Point> points) {
        super(referenceId);
        this.points = List.copyOf(points);
    }

    public List<Point> getPoints() {
        return points;
    }
}
