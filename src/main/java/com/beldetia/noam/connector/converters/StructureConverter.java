/*
 * Collects the atoms of leaving groups in a molecule and in every group nested inside it, so that
 * converters built on this class can leave those atoms out. getExcludedAtoms walks the group tree
 * and joins the atoms into one set. includeGroup gives the opposite answer of the same
 * leaving-group test, so excluded atoms and excluded groups agree.
 */
package com.beldetia.noam.connector.converters;

import com.beldetia.noam.model.Atom;
import com.beldetia.noam.model.ChemicalDocument;
import com.beldetia.noam.model.GroupNature;
import com.beldetia.noam.model.Molecule;
import com.beldetia.noam.model.SubstructureGroup;

import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

class StructureConverter {

    protected final ChemicalDocument noamDocument;
    protected final ConverterFactory converterFactory;

    /**
     * True for a group whose nature is LEAVING_GROUP; both the atom collection and includeGroup
     * rely on this one test.
     */
    private final Predicate<SubstructureGroup> excludeGroup;

    StructureConverter(ChemicalDocument noamDocument, ConverterFactory converterFactory) {
        this.noamDocument = noamDocument;
        this.converterFactory = converterFactory;
        this.excludeGroup = group -> GroupNature.LEAVING_GROUP == group.getGroupNature();
    }

    Set<Atom> getExcludedAtoms(Molecule noamMolecule) {
        // Collecting into a set drops an atom that is reached more than once, for example through
        // two levels of groups.
        return getExcludedAtomStream(noamMolecule)
            .collect(Collectors.toSet());
    }

    /**
     * First come the leaving-group atoms referenced directly by this molecule, then the same walk
     * repeated for every group in getGroups. The recursion stops at groups that have no groups of
     * their own.
     */
    private Stream<Atom> getExcludedAtomStream(Molecule noamMolecule) {
        return Stream.concat(
                getDirectExcludedAtomStream(noamMolecule),
                noamMolecule.getGroups().values()
                        .stream()
                        .flatMap(this::getExcludedAtomStream)
        );
    }

    private Stream<Atom> getDirectExcludedAtomStream(Molecule noamMolecule) {
        return noamMolecule.getAvailableGroupReferences()
                .stream()
                .map(noamMolecule.getGroups()::get)
                .filter(excludeGroup)
                .flatMap(group -> group.getAtoms().stream());
    }

    boolean includeGroup(SubstructureGroup group) {
        return !excludeGroup.test(group);
    }
}
