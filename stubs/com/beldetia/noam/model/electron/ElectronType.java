// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.electron;

/** Kinds of electron containers. */
public enum ElectronType {
    LONE_PAIR, RADICAL, RADICAL_PAIR
}
