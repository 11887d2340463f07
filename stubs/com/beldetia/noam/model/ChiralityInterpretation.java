// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model;

/** How the stereo marks of a molecule are read. */
public enum ChiralityInterpretation {
    ABSOLUTE, UNKNOWN
}
