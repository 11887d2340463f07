// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.graphical;

import com.beldetia.noam.model.Atom;
import com.beldetia.noam.model.geom.Point;

/** A lone pair drawn as two dots next to an atom. */
public class LonePair implements GraphicalElement {
    private final String referenceId;
    private final Atom atom;
    private final Point position1;
    private final Point position2;

    public LonePair(String referenceId, Atom atom, Point position1, Point position2) {
        this.referenceId = referenceId;
        this.atom = atom;
        this.position1 = position1;
        this.position2 = position2;
    }

    @Override
    public String getReferenceId() {
        return referenceId;
    }

    public Atom getAtom() {
        return atom;
    }

    public Point getPosition1() {
        return position1;
    }

    public Point getPosition2() {
        return position2;
    }
}
