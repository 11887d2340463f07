// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model;

/** Anything with a reference id that other elements can point at. */
public interface Referenceable {
    String getReferenceId();
}
