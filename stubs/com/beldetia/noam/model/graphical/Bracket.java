// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.graphical;

import com.beldetia.noam.model.geom.Point;

/** One bracket of a group, drawn from its start to its end point; it opens to the left of that direction. */
public class Bracket implements GraphicalElement {
    private final String referenceId;
    private final Point start;
    private final Point end;
    private final Kind kind;

    /** Bracket shapes. */
    public enum Kind {
        SQUARE, ROUND
    }

    public Bracket(String referenceId, Point start, Point end, Kind kind) {
        this.referenceId = referenceId;
        this.start = start;
        this.end = end;
        this.kind = kind;
    }

    @Override
    public String getReferenceId() {
        return referenceId;
    }

    public Point getStart() {
        return start;
    }

    public Point getEnd() {
        return end;
    }

    public Kind getKind() {
        return kind;
    }
}
