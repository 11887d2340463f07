// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model;

import java.util.ArrayList;
import java.util.List;

/** A coordinate bond from several atoms (e.g. a ring) to one atom; its type is COORDINATE. */
public class ComplexCoordinateBond implements BondLike {
    private final String referenceId;
    private final List<Atom> startAtoms;
    private final Atom endAtom;

    public ComplexCoordinateBond(String referenceId, List<Atom> startAtoms, Atom endAtom) {
        this.referenceId = referenceId;
        this.startAtoms = new ArrayList<>(startAtoms);
        this.endAtom = endAtom;
    }

    @Override
    public String getReferenceId() {
        return referenceId;
    }

    public List<Atom> getStartAtoms() {
        return startAtoms;
    }

    public Atom getEndAtom() {
        return endAtom;
    }

    @Override
    public BondType getType() {
        return BondType.COORDINATE;
    }
}
