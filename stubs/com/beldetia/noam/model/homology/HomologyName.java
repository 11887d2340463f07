// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.homology;

/** Homology group names. */
public enum HomologyName {
    ALKYL, ALKENYL, ALKYNYL, ARYL, CYCLOALKYL, HETEROARYL, HETEROCYCLYL
}
