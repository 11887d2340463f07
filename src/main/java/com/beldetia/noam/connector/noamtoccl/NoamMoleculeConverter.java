/*
 * Converts a noam Molecule into a beldetia Molecule in one pass and registers each converted
 * object with the shared Mediator, so later steps can look up what earlier steps produced. Atoms
 * are added first, then ordinary bonds, then groups, which are mapped against the new molecule.
 * Multicenter bonds, R-atom ligand orders and link nodes follow and rely on the atom mappings.
 * Attached data held by the mediator becomes data Sgroups, extra properties are copied over, and
 * stereo is converted from the noam model only when no atom has coordinates.
 */
package com.beldetia.noam.connector.noamtoccl;

import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Sgroup;
import beldetia.struc.sgroup.DataSgroup;

import com.beldetia.noam.connector.Converter;
import com.beldetia.noam.model.Atom;
import com.beldetia.noam.model.AtomNature;
import com.beldetia.noam.model.Bond;
import com.beldetia.noam.model.ChiralityInterpretation;
import com.beldetia.noam.model.Group;
import com.beldetia.noam.model.Molecule;
import com.beldetia.noam.model.extra.ExtraProperties;
import com.beldetia.noam.model.groups.RepeatingUnit;

import java.util.Optional;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds a beldetia Molecule from a noam Molecule. Atoms, bonds, groups, multicenter bonds, R-atom
 * ligand orders, link nodes, attached data, properties and stereo are handled in that order, and
 * later steps rely on what earlier ones registered.
 */
class NoamMoleculeConverter implements Converter<Molecule, beldetia.struc.Molecule> {

    private static final Logger LOGGER = LoggerFactory.getLogger(NoamMoleculeConverter.class);

    private final Mediator mediator;

    NoamMoleculeConverter(Mediator mediator) {
        this.mediator = mediator;
    }

    @Override
    public beldetia.struc.Molecule convert(Molecule noamMolecule) {
        beldetia.struc.Molecule cclMolecule = new beldetia.struc.Molecule();
        // Registers the molecule pair before anything else, so the multicenter bond converters can
        // fetch the beldetia molecule through mediator.get(noamMolecule).
        mediator.map(noamMolecule, cclMolecule);
        // Dimension starts at 0 and the atom loop raises it. It becomes 2 once any atom has x or y
        // beyond 1e-5, and 3 once any atom has z beyond 1e-5. For atoms at (0,0,0) and (1.2,0,0)
        // it ends at 2; one atom with z=0.5 makes it 3, and the 2-check can then no longer lower
        // it because it runs only while the dimension is still 0.
        cclMolecule.setDim(0);
        cclMolecule.setId(noamMolecule.getReferenceId());
        cclMolecule.setAbsStereo(ChiralityInterpretation.ABSOLUTE == noamMolecule.getChiralityInterpretation());

        // Every atom is still converted; the excluded set is used only to skip R atoms when their
        // ligand orders are set.
        Set<Atom> excludedAtoms = new NoamAtomFinder().getExcludedAtoms(noamMolecule);

        // Convert atoms
        noamMolecule.getAtoms().forEach(noamAtom -> {
            MolAtom molAtom = mediator.map(noamAtom);
            cclMolecule.add(molAtom);
            if (cclMolecule.getDim() != 3 && Math.abs(molAtom.getLocation().z) > 1e-5) {
                cclMolecule.setDim(3);
            }
            if (cclMolecule.getDim() == 0 && (Math.abs(molAtom.getLocation().x) > 1e-5 || Math.abs(molAtom.getLocation().y) > 1e-5)) {
                cclMolecule.setDim(2);
            }
        });

        // Convert connecting bonds
        for (Bond noamBond : noamMolecule.getBonds()) {
            // Runs after every atom has been mapped, so the mediator can resolve both ends of the
            // bond.
            MolBond molBond = mediator.map(noamBond);
            cclMolecule.add(molBond);
        }

        // Previous mappings are used in group conversion
        handleContainedGroups(noamMolecule, cclMolecule);

        // Convert PositionVariationBonds
        if (!noamMolecule.getPositionVariationBonds().isEmpty()) {
            NoamPositionVariationBondConverter posVarBondConverter = new NoamPositionVariationBondConverter(mediator, noamMolecule);
            noamMolecule.getPositionVariationBonds()
                        .stream()
                        .map(posVarBondConverter::convert)
                        .forEach(cclMolecule::add);
        }

        // Convert ComplexCoordinateBonds
        if (!noamMolecule.getComplexCoordinateBonds().isEmpty()) {
            NoamComplexCoordinateBondConverter complexCoordinateBondConverter = new NoamComplexCoordinateBondConverter(mediator, noamMolecule);
            noamMolecule.getComplexCoordinateBonds()
                        .stream()
                        .map(complexCoordinateBondConverter::convert)
                        .forEach(cclMolecule::add);
        }

        // Runs after all ordinary and multicenter bonds are added, so each converted R atom
        // already has the ligands it is ordered against.
        handleLigandOrdersOfRAtoms(noamMolecule, excludedAtoms);
        handleLinkNodes();

        // Molecular features
        if (!mediator.getAttachedData().isEmpty()) {
            NoamAttachedDataConverter attachedDataConverter = new NoamAttachedDataConverter(mediator, noamMolecule, cclMolecule);
            mediator.getAttachedData().forEach(ad -> {
                DataSgroup cclDataSgroup = attachedDataConverter.convert(ad);
                // A null result means this piece of attached data yields no data Sgroup, and it is
                // skipped.
                if (null != cclDataSgroup) {
                    cclMolecule.addSgroup(cclDataSgroup, false);
                }
            });
        }

        copyProperties(noamMolecule, cclMolecule);

        // Stereo
        if (cclMolecule.getDim() == 0) {
            mediator.getStereoConverter().convert(noamMolecule);
        }
        // Checked last, once every atom, bond and Sgroup is in place.
        cclMolecule.valenceCheck();
        return cclMolecule;
    }

    private void copyProperties(Molecule noamMolecule, beldetia.struc.Molecule molecule) {
        ExtraProperties extraProps = mediator.getNoamDocument().getExtraProperties(noamMolecule);
        extraProps.entrySet().forEach(entry -> molecule.setProperty(entry.getKey(), entry.getValue()));
    }

    /*
     * Sets the ligand order of every non-excluded R atom from its neighbours in ligand order,
     * logging the ligands that could not be set.
     */
    private void handleLigandOrdersOfRAtoms(Molecule noamMolecule, Set<Atom> excludedAtoms) {
        noamMolecule.getAtoms()
                    .filter(atom -> !excludedAtoms.contains(atom))
                    .filter(atom -> AtomNature.R_ATOM == atom.getNature())
                    .forEach(rAtom -> {
                        // The index is 1-based and is raised before each attempt, so a failed
                        // neighbour still uses up its position. With neighbours A, B and C, B
                        // failing still leaves C at order 3. An exception leaves the flag false,
                        // so the finally block logs the failure as well.
                        int index = 0;
                        MolAtom convertedRAtom = mediator.map(rAtom);
                        for (Atom neighbour : noamMolecule.getNeighboursInLigandOrderOf(rAtom)) {
                            boolean ligandSuccessfullyAdded = false;
                            try {
                                index += 1;
                                ligandSuccessfullyAdded = convertedRAtom.setLigandOrder(index, mediator.map(neighbour));
                            } catch (Exception e) {
                                LOGGER.error("Swallowed exception to trace (see explanation below)", e);
                            } finally {
                                if (!ligandSuccessfullyAdded) {
                                    LOGGER.error("The ligand (refId={}) is not an existing ligand of this atom (refId={}) or the order ({}) is bigger than the number of ligands (noam:{}, molAtom:{}).",
                                                 neighbour.getReferenceId(), rAtom.getReferenceId(), index, noamMolecule.getNeighboursOf(rAtom).size(), convertedRAtom.getLigands().length);
                                }
                            }
                        }
                    });
    }

    /**
     * A null mapping means the group produces no Sgroup of its own, and nothing is added for it.
     */
    private void handleContainedGroups(Molecule noamMolecule, beldetia.struc.Molecule molecule) {
        for (Group noamGroup : noamMolecule.getGroups()) {
            Sgroup sgroup = mediator.map(noamGroup, molecule);
            if (sgroup != null) {
                molecule.addSgroup(sgroup, false);
            }
        }
    }

    private void handleLinkNodes() {
        mediator.getLinkNodeAtoms()
                .forEach(atom -> {
                    Optional<RepeatingUnit> ru = mediator.getLinkNode(atom);
                    ru.ifPresent(unit -> {
                        // For a label such as "1-5" the maximum is 5. A label without "-" gives a
                        // maximum of 0.
                        String[] range = unit.getRepetitionLabel()
                                             .split("-");
                        int max = range.length > 1 ? Integer.parseInt(range[1]) : 0;
                        MolAtom cclAtom = mediator.map(atom);
                        // LinkNodeHandler accepts only "1-max" labels, so the minimum is 1.
                        cclAtom.setMinRepetitions(1);
                        cclAtom.setMaxRepetitions(max);
                        cclAtom.setLinkNodeDefaultOuters();
                    });
                });
    }
}
