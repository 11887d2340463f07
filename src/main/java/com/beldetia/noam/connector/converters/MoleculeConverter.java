/*
 * Builds a JEP molecule from a NOAM molecule in a fixed sequence: atoms, bonds, R-atom ligand
 * orders, contained groups, then extra properties. Each step after the first reads the document's
 * shared atom and bond stores that earlier steps fill, and GroupConverter takes its atoms from the
 * same store, so the steps cannot be reordered. Excluded atoms, and any bond touching one, are
 * skipped throughout. The finished molecule is recorded in the molecule store before the final
 * valence check.
 */
package com.beldetia.noam.connector.converters;

import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Sgroup;

import com.beldetia.noam.connector.Converter;
import com.beldetia.noam.model.Atom;
import com.beldetia.noam.model.AtomNature;
import com.beldetia.noam.model.Bond;
import com.beldetia.noam.model.ChemicalDocument;
import com.beldetia.noam.model.ChiralityInterpretation;
import com.beldetia.noam.model.Molecule;
import com.beldetia.noam.model.SubstructureGroup;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Converts Java NOAM {@link Molecule} to Java JEP {@link beldetia.struc.Molecule}.
 */
class MoleculeConverter extends StructureConverter implements Converter<Molecule, beldetia.struc.Molecule> {

    private static final Logger LOGGER = LoggerFactory.getLogger(MoleculeConverter.class);

    MoleculeConverter(final ConverterFactory converterFactory, final ChemicalDocument noamDocument) {
        super(noamDocument, converterFactory);
    }

    @Override
    public beldetia.struc.Molecule convert(final Molecule noamMolecule) {
        final beldetia.struc.Molecule molecule = new beldetia.struc.Molecule();
        molecule.setId(noamMolecule.getReferenceId());
        // Absolute stereo is set only for ABSOLUTE chirality interpretation; any other value, null
        // included, gives false.
        molecule.setAbsStereo(ChiralityInterpretation.ABSOLUTE == noamMolecule.getChiralityInterpretation());

        final Set<Atom> excludedAtoms = getExcludedAtoms(noamMolecule);

        final AtomConverter atomConverter = converterFactory.getAtomConverter(noamDocument);
        final Map<Atom, MolAtom> atomStore = converterFactory.getAtomStore(noamDocument);
        // Each kept atom is stored under its NOAM atom so ligand ordering, group conversion and
        // attachment points can find the converted atom.
        for (final Atom noamAtom : noamMolecule.getAtoms()) {
            if (!excludedAtoms.contains(noamAtom)) {
                final MolAtom molAtom = atomConverter.convert(noamAtom);
                atomStore.put(noamAtom, molAtom);
                molecule.add(molAtom);
            }
        }

        final BondConverter bondConverter = converterFactory.getBondConverter(noamDocument);
        final Map<Bond, MolBond> bondStore = converterFactory.getBondStore(noamDocument);
        for (final Bond noamBond : noamMolecule.getBonds()){
            // A bond is kept only when both of its end atoms are kept.
            if (!excludedAtoms.contains(noamBond.getStart()) && !excludedAtoms.contains(noamBond.getEnd())) {
                final MolBond molBond = bondConverter.convert(noamBond);
                bondStore.put(noamBond, molBond);
                molecule.add(molBond);
            }
        }

        handleLigandOrdersOfRAtoms(noamMolecule, atomStore, excludedAtoms);
        handleContainedGroups(noamMolecule, molecule);
        copyProperties(noamMolecule, molecule);

        // Stored before valenceCheck, so the store already holds the molecule whatever the check
        // does.
        converterFactory.getMoleculeStore(noamDocument).put(noamMolecule, molecule);
        molecule.valenceCheck();
        return molecule;
    }

    private void copyProperties(Molecule noamMolecule, beldetia.struc.Molecule molecule) {
        for (Map.Entry<String, String> property : noamDocument.getExtraProperties().getForReferencable(noamMolecule).entrySet()) {
            molecule.setProperty(property.getKey(), property.getValue());
        }
    }

    /**
     * For each kept R-atom, neighbours get ligand orders 1, 2, 3 and so on in NOAM ligand order;
     * index advances before each call, so a failed neighbour still uses up its number. A false
     * return or an exception is only logged, and conversion goes on.
     */
    private void handleLigandOrdersOfRAtoms(Molecule noamMolecule, Map<Atom, MolAtom> atomStore, Set<Atom> excludedAtoms) {
        noamMolecule.getAtoms().stream()
                .filter(atom -> !excludedAtoms.contains(atom))
                .filter(atom -> AtomNature.R_ATOM == atom.getNature())
                .forEach(rAtom -> {
                    int index = 0;
                    final MolAtom convertedRAtom = atomStore.get(rAtom);
                    for (Atom neighbour : noamMolecule.getNeighboursInLigandOrderOf(rAtom)) {
                        boolean ligandSuccesfullyAdded = false;
                        try {
                            ligandSuccesfullyAdded = convertedRAtom.setLigandOrder(++index, atomStore.get(neighbour));
                        } catch (Exception e) {
                            LOGGER.error("Swallowed exception to trace (see explanation below)", e);
                        } finally {
                            if (!ligandSuccesfullyAdded) {
                                LOGGER.error("The ligand (refId={}) is not an existing ligand of this atom (refId={}) or the order ({}) is bigger than the number of ligands (noam:{}, molAtom:{}).",
                                        neighbour.getReferenceId(),
                                        rAtom.getReferenceId(),
                                        index,
                                        noamMolecule.getNeighboursOf(rAtom).size(),
                                        convertedRAtom.getLigands().length);
                            }
                        }
                    }
                });
    }

    /**
     * Group references are sorted as strings, so e.g. "10" is converted before "2"; each included
     * group is added to the molecule before it is contracted.
     */
    private void handleContainedGroups(final Molecule noamMolecule, final beldetia.struc.Molecule molecule) {
        final GroupConverter groupConverter = converterFactory.getGroupConverter(noamDocument, molecule);
        final List<String> groupReferencesInNaturalOrder = noamMolecule.getAvailableGroupReferences().stream().sorted().collect(Collectors.toList());
        for (final String groupReference : groupReferencesInNaturalOrder) {
            final SubstructureGroup noamGroup = noamMolecule.getGroups().get(groupReference);
            if (includeGroup(noamGroup)) {
                final Sgroup sgroup = groupConverter.convert(noamGroup);
                molecule.addSgroup(sgroup, false);

                if (noamDocument.getDisplayProperties().getGroupDisplayProperties().isContracted(noamGroup)) {
                    groupConverter.contract(sgroup);
                }
            }
        }
    }
}
