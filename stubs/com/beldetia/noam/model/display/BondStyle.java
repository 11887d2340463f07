// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.display;

/** How a bond is drawn. */
public enum BondStyle {
    BOLD, HASHED, UP, DOWN, UP_OR_DOWN
}
