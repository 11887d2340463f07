// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model;

/** How the units of a repeating group are joined. */
public enum RepetitionPattern {
    UNKNOWN, HEAD_TO_HEAD, HEAD_TO_TAIL
}
