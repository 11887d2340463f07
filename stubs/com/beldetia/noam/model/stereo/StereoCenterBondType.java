// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.stereo;

/** Cis/trans state of a double bond. */
public enum StereoCenterBondType {
    NONE, CIS, TRANS, CIS_OR_TRANS, UNKNOWN
}
