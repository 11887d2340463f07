// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.electron;

/** Number of electrons an electron flow moves. */
public enum ElectronFlowType {
    SINGLE, DOUBLE
}
