// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model;

import java.util.Optional;

/** An attachment point of an abbreviation: the inner atom and the crossing bond, if any. */
public class AttachmentPoint {
    private final Atom atom;
    private final Bond crossingBond;

    public AttachmentPoint(Atom atom, Bond crossingBond) {
        this.atom = atom;
        this.crossingBond = crossingBond;
    }

    public Atom getAtom() {
        return atom;
    }

    public Optional<Bond> getCrossingBond() {
        return Optional.ofNullable(crossingBond);
    }
}
