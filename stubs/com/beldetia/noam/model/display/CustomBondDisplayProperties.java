// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.display;

import com.beldetia.noam.model.geom.Point;

import java.util.Optional;

/** Custom display of one multicenter bond: where its start and end are drawn. */
public class CustomBondDisplayProperties {
    private Point startLocation;
    private Point endLocation;

    public Optional<Point> getStartLocation() {
        return Optional.ofNullable(startLocation);
    }

    void setStartLocation(Point startLocation) {
        this.startLocation = startLocation;
    }

    public Optional<Point> getEndLocation() {
        return Optional.ofNullable(endLocation);
    }

    void setEndLocation(Point endLocation) {
        this.endLocation = endLocation;
    }
}
