// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model;

/** The root of a Markush structure: a {@link Molecule} or a {@link Reaction}. */
public interface MarkushScaffold extends ModelElement {
}
