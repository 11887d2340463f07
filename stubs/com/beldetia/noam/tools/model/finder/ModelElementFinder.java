// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.tools.model.finder;

import com.beldetia.noam.model.Atom;
import com.beldetia.noam.model.Bond;
import com.beldetia.noam.model.Group;
import com.beldetia.noam.model.Molecule;
import com.beldetia.noam.model.Structure;

import java.util.Optional;
import java.util.stream.Stream;

/** Finds the atoms, bonds and groups of one molecule (nested groups included) by reference id. */
public class ModelElementFinder {

    public Optional<Atom> findAtom(Molecule molecule, String referenceId) {
        return structures(molecule).flatMap(Structure::getAtoms)
                .filter(atom -> atom.getReferenceId().equals(referenceId))
                .findFirst();
    }

    public Optional<Bond> findBond(Molecule molecule, String referenceId) {
        return structures(molecule).flatMap(s -> s.getBonds().stream())
                .filter(bond -> bond.getReferenceId().equals(referenceId))
                .findFirst();
    }

    public Optional<Group> findGroup(Molecule molecule, String referenceId) {
        return structures(molecule).skip(1)
                .map(Group.class::cast)
                .filter(group -> group.getReferenceId().equals(referenceId))
                .findFirst();
    }

    /** The structure itself, then its groups depth-first. */
    private static Stream<Structure> structures(Structure structure) {
        return Stream.concat(Stream.of(structure),
                structure.getGroups().stream().flatMap(ModelElementFinder::structures));
    }
}
