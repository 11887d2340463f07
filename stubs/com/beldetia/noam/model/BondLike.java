// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model;

/** A plain, position variation or complex coordinate bond. */
public interface BondLike extends ModelElement {
    BondType getType();
}
