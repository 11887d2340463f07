// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model;

import com.beldetia.noam.model.internal.AbstractStructure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * A molecule: atoms, bonds, multicenter bonds and groups, plus its neighbour graph. Create it with
 * {@code DefaultComponentFactory.INSTANCE.createEmptyMolecule(id)}. Equality is identity.
 */
public class Molecule extends AbstractStructure implements MarkushScaffold {
    private final Map<Atom, List<Atom>> ligandOrders = new HashMap<>();
    private ChiralityInterpretation chiralityInterpretation = ChiralityInterpretation.UNKNOWN;
    private int dimension;
    private MarkushRole markushRole;
    private String name;
    private MoleculeNature nature = MoleculeNature.STRUCTURE;

    public Molecule(String referenceId) {
        super(referenceId);
    }

    /** The atoms joined to the atom by a plain bond of this molecule, in bond order. */
    public List<Atom> getNeighboursOf(Atom atom) {
        List<Atom> neighbours = new ArrayList<>();
        for (Bond bond : getBonds()) {
            if (bond.getStart() == atom) {
                neighbours.add(bond.getEnd());
            } else if (bond.getEnd() == atom) {
                neighbours.add(bond.getStart());
            }
        }
        return neighbours;
    }

    /** The order given to {@link #setLigandOrder}, or else {@link #getNeighboursOf}. */
    public List<Atom> getNeighboursInLigandOrderOf(Atom atom) {
        List<Atom> order = ligandOrders.get(atom);
        return order == null ? getNeighboursOf(atom) : new ArrayList<>(order);
    }

    public void setLigandOrder(Atom atom, List<Atom> ligands) {
        ligandOrders.put(atom, new ArrayList<>(ligands));
    }

    /** The plain bond between the two atoms, in either direction. */
    public Optional<Bond> getBondOf(Atom first, Atom second) {
        return getBonds().stream()
                .filter(b -> b.getStart() == first && b.getEnd() == second
                        || b.getStart() == second && b.getEnd() == first)
                .findFirst();
    }

    public ChiralityInterpretation getChiralityInterpretation() {
        return chiralityInterpretation;
    }

    public void setChiralityInterpretation(ChiralityInterpretation chiralityInterpretation) {
        this.chiralityInterpretation = chiralityInterpretation;
    }

    public void setDimension(int dimension) {
        this.dimension = dimension;
    }

    public Optional<MarkushRole> getMarkushRole() {
        return Optional.ofNullable(markushRole);
    }

    public void setMarkushRole(MarkushRole markushRole) {
        this.markushRole = markushRole;
    }

    public Optional<String> getName() {
        return Optional.ofNullable(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public MoleculeNature getNature() {
        return nature;
    }

    public void setNature(MoleculeNature nature) {
        this.nature = nature;
    }
}
