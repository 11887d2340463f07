package com.beldetia.noam.connector.noamtoccl;

import com.beldetia.noam.model.Atom;
import com.beldetia.noam.model.ChemicalDocument;
import com.beldetia.noam.model.Molecule;

import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Base for NOAM structure converters, holding the document and the factory whose stores they
 * share.
 */
class NoamStructureConverter {

    protected final ChemicalDocument noamDocument;
    protected final NoamConverterFactory noamConverterFactory;

    /**
     * Creates a new NoamStructureConverter.
     * @param noamDocument the NOAM document
     * @param noamConverterFactory the NOAM converter factory
     */
    NoamStructureConverter(final ChemicalDocument noamDocument, final NoamConverterFactory noamConverterFactory) {
        this.noamDocument = noamDocument;
        this.noamConverterFactory = noamConverterFactory;
    }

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
     * atoms of A and of B. Only groups listed as available references contribute atoms, and the
     * Set drops atoms found twice.
     */
    private Stream<Atom> getExcludedAtomStream(final Molecule noamMolecule) {
        return Stream.concat(getDirectExcludedAtomStream(noamMolecule),
                noamMolecule.getGroups().values().stream().flatMap(this::getExcludedAtomStream));
    }

    private Stream<Atom> getDirectExcludedAtomStream(final Molecule noamMolecule) {
        return noamMolecule.getAvailableGroupReferences().stream().map(noamMolecule.getGroups()::get)
                .flatMap(group -> group.getAtoms().stream());
    }

}
