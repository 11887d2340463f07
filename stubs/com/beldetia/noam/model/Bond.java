// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model;

import com.beldetia.noam.model.bondquery.BondQueries;

/** A plain bond between two atoms. Equality is identity. */
public class Bond implements BondLike {
    private final String referenceId;
    private final Atom start;
    private final Atom end;
    private final BondType type;
    private final BondQueries queries = new BondQueries();

    public Bond(String referenceId, Atom start, Atom end, BondType type) {
        this.referenceId = referenceId;
        this.start = start;
        this.end = end;
        this.type = type;
    }

    @Override
    public String getReferenceId() {
        return referenceId;
    }

    public Atom getStart() {
        return start;
    }

    public Atom getEnd() {
        return end;
    }

    @Override
    public BondType getType() {
        return type;
    }

    public BondQueries getQueries() {
        return queries;
    }
}
