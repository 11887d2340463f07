// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.graphical;

import com.beldetia.noam.model.Atom;
import com.beldetia.noam.model.geom.Point;

/** A radical drawn as one dot next to an atom. */
public class Radical implements GraphicalElement {
    private final String referenceId;
    private final Atom atom;
    private final Point position;

    public Radical(String referenceId, Atom atom, Point position) {
        this.referenceId = referenceId;
        this.atom = atom;
        this.position = position;
    }

    @Override
    public String getReferenceId() {
        return referenceId;
    }

    public Atom getAtom() {
        return atom;
    }

    public Point getPosition() {
        return position;
    }
}
