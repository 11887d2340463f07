// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model;

import java.util.ArrayList;
import java.util.List;

/** A bond whose ends may each be one of several atoms. */
public class PositionVariationBond implements BondLike {
    private final String referenceId;
    private final List<Atom> startAtoms;
    private final List<Atom> endAtoms;
    private final BondType type;

    public PositionVariationBond(String referenceId, List<Atom> startAtoms, List<Atom> endAtoms, BondType type) {
        this.referenceId = referenceId;
        this.startAtoms = new ArrayList<>(startAtoms);
        this.endAtoms = new ArrayList<>(endAtoms);
        this.type = type;
    }

    @Override
    public String getReferenceId() {
        return referenceId;
    }

    public List<Atom> getStartAtoms() {
        return startAtoms;
    }

    public List<Atom> getEndAtoms() {
        return endAtoms;
    }

    @Override
    public BondType getType() {
        return type;
    }
}
