// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.atomquery;

/** Aromaticity query values. */
public enum Aromaticity {
    AROMATIC, ALIPHATIC
}
