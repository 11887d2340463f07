// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model;

/** What an atom stands for; derived from its element. */
public enum AtomNature {
    ATOM, R_ATOM, ATTACHMENT_POINT
}
