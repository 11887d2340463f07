/*
 * Converts a CCL Molecule into a model Molecule in a fixed order: atoms, then ligand order, then
 * bonds, then groups, then extra properties and name. Each later step looks up earlier results
 * through the atom and bond maps built here. A single Parity module set on the source is shared by
 * every atom and bond inverter. The source itself is changed: it may receive an id, and its
 * Sgroups are expanded before its atoms are read.
 */
package com.beldetia.noam.connector.inverters;

import beldetia.core.calculations.Parity;
import beldetia.marvin.io.MPropHandler;
import beldetia.struc.MDocument;
import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Molecule;
import beldetia.struc.Sgroup;
import beldetia.struc.sgroup.SuperatomSgroup;

import com.beldetia.noam.connector.Inverter;
import com.beldetia.noam.model.Atom;
import com.beldetia.noam.model.Bond;
import com.beldetia.noam.model.ChemicalDocument;
import com.beldetia.noam.model.ChiralityInterpretation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

class MoleculeInverter implements Inverter<Molecule, com.beldetia.noam.model.Molecule> {
    private final ChemicalDocument chemicalDocument;
    private final MDocument cclDocument;
    private final GroupIdGenerator groupIdGenerator;

    public MoleculeInverter(ChemicalDocument chemicalDocument, MDocument cclDocument, GroupIdGenerator groupIdGenerator) {
        this.chemicalDocument = chemicalDocument;
        this.cclDocument = cclDocument;
        this.groupIdGenerator = groupIdGenerator;
    }

    @Override
    public com.beldetia.noam.model.Molecule invert(Molecule source) {
        // A missing id is written back onto the source as "m" plus its hash code, so the model
        // molecule and the source carry the same id.
        if (source.getId() == null) {
            source.setId("m" + source.hashCode());
        }
        Parity parityModule = new Parity();
        parityModule.setMolecule(source);

        com.beldetia.noam.model.Molecule molecule = Inverter.COMPONENT_FACTORY.createEmptyMolecule(source.getId());
        molecule.setChiralityInterpretation(source.isAbsStereo() ? ChiralityInterpretation.ABSOLUTE : ChiralityInterpretation.UNKNOWN);
        // Contracted superatom groups are recorded before expandSgroups runs, so the test sees
        // each group's state as the source arrived.
        Set<Sgroup> contractedGroups = Arrays.stream(source.getSgroupArray())
                .filter(SuperatomSgroup.class::isInstance)
                .map(SuperatomSgroup.class::cast)
                .filter(this::groupIsContracted)
                .collect(Collectors.toSet());
        source.expandSgroups();
        Map<MolAtom, Atom> atomStore = new HashMap<>();

        // Each atom gets its own AtomInverter, but all of them share the parity module.
        for (MolAtom atom : source.atoms()) {
            AtomInverter atomInverter = new AtomInverter(chemicalDocument, cclDocument, parityModule);
            Atom inverted = atomInverter.invert(atom);
            atomStore.put(atom, inverted);
            molecule.addAtom(inverted);
        }

        // Atoms with atomic number 134 keep the order of their ligands
        for (MolAtom original : source.atoms()) {
            if (original.getAtno() == 134) {
                List<Atom> ligandOrder = new ArrayList<>();
                for (MolAtom originalLigand : original.getLigands()) {
                    ligandOrder.add(atomStore.get(originalLigand));
                }
                molecule.setLigandOrder(atomStore.get(original), ligandOrder);
            }
        }

        Map<MolBond, Bond> bondStore = new HashMap<>();
        // Bonds come after atoms because BondInverter resolves bond ends through atomStore.
        for (MolBond bond : source.bonds()) {
            BondInverter bondInverter = new BondInverter(chemicalDocument, cclDocument, parityModule, atomStore);
            Bond inverted = bondInverter.invert(bond);
            bondStore.put(bond, inverted);
            molecule.addBond(inverted);
        }

        // Groups need both maps, so they come last; contractedGroups.contains tells each inverter
        // whether to contract its group.
        for (Sgroup group : source.getSgroupArray()) {
            GroupInverter groupInverter = new GroupInverter(chemicalDocument, atomStore, bondStore, molecule,
                    contractedGroups.contains(group), groupIdGenerator);
            groupInverter.invert(group);
        }
        copyProperties(source, molecule);
        molecule.setName(source.getName());
        return molecule;
    }

    private boolean groupIsContracted(SuperatomSgroup group) {
        // A group counts as contracted if it reports so itself or its expansion state is 3 or 2.
        return group.isContracted() || group.getXState() == 3 || group.getXState() == 2;
    }

    private void copyProperties(Molecule source, com.beldetia.noam.model.Molecule molecule) {
        for (String key : source.properties().getKeys()) {
            // Each source property is stored as a string under its key, attached to this molecule
            // in the document's extra properties.
            chemicalDocument.getExtraProperties().add(molecule, key, MPropHandler.convertToString(source.properties(), key));
        }
    }
}
