package com.beldetia.noam.connector.noamtoccl;

import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;

import com.beldetia.noam.model.Atom;
import com.beldetia.noam.model.BondType;
import com.beldetia.noam.model.ComplexCoordinateBond;
import com.beldetia.noam.model.Group;
import com.beldetia.noam.model.Molecule;
import com.beldetia.noam.model.Structure;
import com.beldetia.noam.model.display.CustomBondDisplayProperties;
import com.beldetia.noam.model.geom.Point;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

/**
 * Turns a complex coordinate bond into one coordinate bond from its start side (a single atom, or
 * the central atom of a multicenter S-group) to its end atom.
 */
class NoamComplexCoordinateBondConverter extends MulticenterBondConverter<ComplexCoordinateBond> {

    NoamComplexCoordinateBondConverter(Mediator mediator, Molecule noamMolecule) {
        super(mediator, noamMolecule);
    }

    @Override
    public MolBond convert(ComplexCoordinateBond noamBond) {
        Collection<MolAtom> startAtoms = getCclAtoms(noamBond.getStartAtoms());
        MolAtom start = startAtoms.size() == 1 ? startAtoms.iterator().next() : createCentralAtom(noamBond, startAtoms);
        MolBond cclBond = createBond(start, mediator.map(noamBond.getEndAtom()), BondType.COORDINATE);
        setExtraProperty(cclBond, noamBond);
        return cclBond;
    }

    /**
     * The central atom sits at the custom start location if there is one, and joins the outermost
     * S-group that holds every atom of the bond, as position variation bonds do.
     */
    private MolAtom createCentralAtom(ComplexCoordinateBond noamBond, Collection<MolAtom> startAtoms) {
        Point location = mediator.getCustomDisplayProperties().getDisplayProperties(noamBond)
                .flatMap(CustomBondDisplayProperties::getStartLocation)
                .orElse(null);
        MolAtom centralAtom = createMulticenterSgroup(startAtoms, location).getCentralAtom();
        List<Atom> atoms = new ArrayList<>(noamBond.getStartAtoms());
        atoms.add(noamBond.getEndAtom());
        findParentGroup(noamMolecule, atoms)
                .map(group -> mediator.map(group, mediator.get(noamMolecule)))
                .ifPresent(parent -> parent.add(centralAtom));
        return centralAtom;
    }

    private Optional<Group> findParentGroup(Structure root, List<Atom> atoms) {
        for (Group group : root.getGroups()) {
            if (atoms.stream().allMatch(group::contains)) {
                return Optional.of(group);
            }
            Optional<Group> parent = findParentGroup(group, atoms);
            if (parent.isPresent()) {
                return parent;
            }
        }
        return Optional.empty();
    }
}
