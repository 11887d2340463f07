// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.geom;

/** A point in space; value equality. */
public record Point(double x, double y, double z) {

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }
}
