// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model;

/** An element of a structure (atom, bond, group, molecule, reaction, Markush structure). */
public interface ModelElement extends Referenceable {
}
