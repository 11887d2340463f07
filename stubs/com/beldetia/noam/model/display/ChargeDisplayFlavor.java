// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.display;

/** Where a group's charge is shown. */
public enum ChargeDisplayFlavor {
    ON_ATOMS, ON_BRACKET
}
