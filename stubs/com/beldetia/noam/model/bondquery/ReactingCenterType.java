// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.bondquery;

/** Reacting centre query values of a bond. */
public enum ReactingCenterType {
    REACTING_CENTER, MAKE_OR_BREAK, CHANGE, MAKE_AND_CHANGE, NOT_CENTER, NO_CHANGE
}
