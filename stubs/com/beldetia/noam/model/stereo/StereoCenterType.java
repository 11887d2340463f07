// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.stereo;

/** Kinds of atom stereo centre. */
public enum StereoCenterType {
    NONE, TETRAHEDRAL, ALLENE
}
