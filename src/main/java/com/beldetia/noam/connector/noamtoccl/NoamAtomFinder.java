package com.beldetia.noam.connector.noamtoccl;

import com.beldetia.noam.model.Atom;
import com.beldetia.noam.model.Molecule;
import com.beldetia.noam.model.Structure;

import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Finds the atoms that NOAM structure converters leave to the groups.
 */
class NoamAtomFinder {

    /**
     * Returns a Set containing all atoms inside of groups or belonging to groups.
     * @param noamMolecule the NOAM molecule
     * @return all atoms that are inside groups or belonging to groups
     */
    Set<Atom> getExcludedAtoms(final Molecule noamMolecule) {
        return getExcludedAtomStream(noamMolecule).collect(Collectors.toSet());
    }

    /**
     * Walks nested groups at any depth. E.g. a molecule with group A that holds group B yields the
     * atoms of A and of B. Every group contributes its atoms, and the
     * Set drops atoms found twice.
     */
    private Stream<Atom> getExcludedAtomStream(final Structure noamMolecule) {
        return Stream.concat(getDirectExcludedAtomStream(noamMolecule),
                noamMolecule.getGroups().stream().flatMap(this::getExcludedAtomStream));
    }

    private Stream<Atom> getDirectExcludedAtomStream(final Structure noamMolecule) {
        return noamMolecule.getGroups().stream()
                .flatMap(group -> group.getAtoms());
    }

}
