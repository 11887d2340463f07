// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model;

import com.beldetia.noam.model.atomquery.AtomListType;
import com.beldetia.noam.model.elements.Element;

import java.util.Collection;

/** An atom list query: the atom is any of, or none of, the elements (in the order given). */
public record AtomList(AtomListType type, Collection<Element> elements) {
}
