// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model;

import java.util.List;
import java.util.stream.Stream;

/** Something that holds atoms, bonds and child groups: a {@link Molecule} or a {@link Group}. */
public interface Structure extends ModelElement {

    /** Appends the atom unless it is already held. A group only refers to atoms of its molecule. */
    void addAtom(Atom atom);

    void addBond(Bond bond);

    void addPositionVariationBond(PositionVariationBond bond);

    void addComplexCoordinateBond(ComplexCoordinateBond bond);

    /** Appends a direct child group. */
    void addGroup(Group group);

    /** A fresh stream over the atoms, in insertion order. */
    Stream<Atom> getAtoms();

    List<Bond> getBonds();

    List<PositionVariationBond> getPositionVariationBonds();

    List<ComplexCoordinateBond> getComplexCoordinateBonds();

    /** The direct child groups only, in insertion order. */
    List<Group> getGroups();

    boolean contains(Atom atom);
}
