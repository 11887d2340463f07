// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model;

/** Whether a molecule has a structure or is a placeholder without one. */
public enum MoleculeNature {
    STRUCTURE, NO_STRUCTURE
}
