// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.geom;

/** Creates points. */
public class PointFactory {

    /** A point in the plane (z = 0). */
    public Point create(double x, double y) {
        return new Point(x, y, 0);
    }

    public Point create(double x, double y, double z) {
        return new Point(x, y, z);
    }
}
