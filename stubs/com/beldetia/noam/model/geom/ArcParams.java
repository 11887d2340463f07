// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.geom;

/** A circular arc from a start point to an end point. */
public interface ArcParams {
    Point getStart();

    Point getEnd();

    /** The angle the arc subtends, in degrees; its sign picks the side. */
    double getArcAngle();
}
