// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model;

/** Direction of a reaction. */
public enum ReactionDirection {
    FORWARD, EQUILIBRIUM
}
