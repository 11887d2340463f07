// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.atomquery;

/** Reaction stereo query values. */
public enum ReactionStereoType {
    RETENTION, INVERSION
}
