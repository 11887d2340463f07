// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.internal;

import com.beldetia.noam.model.Atom;
import com.beldetia.noam.model.Bond;
import com.beldetia.noam.model.ComplexCoordinateBond;
import com.beldetia.noam.model.Group;
import com.beldetia.noam.model.PositionVariationBond;
import com.beldetia.noam.model.Structure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

/** Storage shared by molecules and groups: members in insertion order, each held once. */
public abstract class AbstractStructure implements Structure {
    private final String referenceId;
    private final List<Atom> atoms = new ArrayList<>();
    private final List<Bond> bonds = new ArrayList<>();
    private final List<PositionVariationBond> positionVariationBonds = new ArrayList<>();
    private final List<ComplexCoordinateBond> complexCoordinateBonds = new ArrayList<>();
    private final List<Group> groups = new ArrayList<>();

    protected AbstractStructure(String referenceId) {
        this.referenceId = referenceId;
    }

    @Override
    public String getReferenceId() {
        return referenceId;
    }

    @Override
    public void addAtom(Atom atom) {
        addOnce(atoms, atom);
    }

    @Override
    public void addBond(Bond bond) {
        addOnce(bonds, bond);
    }

    @Override
    public void addPositionVariationBond(PositionVariationBond bond) {
        addOnce(positionVariationBonds, bond);
    }

    @Override
    public void addComplexCoordinateBond(ComplexCoordinateBond bond) {
        addOnce(complexCoordinateBonds, bond);
    }

    @Override
    public void addGroup(Group group) {
        addOnce(groups, group);
    }

    /** Streams a copy, so the structure may change while the stream is consumed. */
    @Override
    public Stream<Atom> getAtoms() {
        return new ArrayList<>(atoms).stream();
    }

    @Override
    public List<Bond> getBonds() {
        return Collections.unmodifiableList(bonds);
    }

    @Override
    public List<PositionVariationBond> getPositionVariationBonds() {
        return Collections.unmodifiableList(positionVariationBonds);
    }

    @Override
    public List<ComplexCoordinateBond> getComplexCoordinateBonds() {
        return Collections.unmodifiableList(complexCoordinateBonds);
    }

    @Override
    public List<Group> getGroups() {
        return Collections.unmodifiableList(groups);
    }

    @Override
    public boolean contains(Atom atom) {
        return atoms.contains(atom);
    }

    private static <T> void addOnce(List<T> list, T item) {
        if (!list.contains(item)) {
            list.add(item);
        }
    }
}
