// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.stereo;

/** Parity of an atom stereo centre. */
public enum StereoCenterParity {
    NONE, ODD, EVEN, UNKNOWN
}
