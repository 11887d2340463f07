// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.groups;

/** The MDL kind of a repeating unit. */
public enum MdlConventionRU {
    LINK_NODE, SRU, CROSSLINK, MODIFICATION, GRAFT
}
