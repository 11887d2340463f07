// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.atomquery;

/** Atom list kinds. */
public enum AtomListType {
    ANY_OF, NONE_OF
}
