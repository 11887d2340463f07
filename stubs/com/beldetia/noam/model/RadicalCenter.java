// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model;

/** Radical states of an atom. */
public enum RadicalCenter {
    NONE, MONOVALENT, DIVALENT, DIVALENT_SINGLET, DIVALENT_TRIPLET, TRIVALENT, TRIVALENT_DOUBLET, TRIVALENT_QUARTET
}
