// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.graphical;

import com.beldetia.noam.model.geom.Point;

import java.util.Optional;

/** The head or tail of an arrow: its location and, if drawn, its style. */
public class ArrowEnding {
    private final Point location;
    private ArrowEndingStyle style;

    public ArrowEnding(Point location) {
        this.location = location;
    }

    public Point getLocation() {
        return location;
    }

    /** Empty for a plain line end. */
    public Optional<ArrowEndingStyle> getStyle() {
        return Optional.ofNullable(style);
    }

    public void setStyle(ArrowEndingStyle style) {
        this.style = style;
    }
}
