// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.graphical;

import com.beldetia.noam.model.geom.Point;
import com.beldetia.noam.model.internal.graphical.AbstractLineShape;

import java.util.List;

/** An open line through its points. */
public class Path extends AbstractLineShape {
    private final List<Point> points;

    public Path(String referenceId, List<Point> points) {
        super(referenceId);
        this.points = List.copyOf(points);
    }

    public List<Point> getPoints() {
        return points;
    }
}
