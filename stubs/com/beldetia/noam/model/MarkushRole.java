// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model;

/** The part a molecule plays in a Markush structure. */
public enum MarkushRole {
    RGROUP_ROOT, RDEFINITION_COMPONENT
}
