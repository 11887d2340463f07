/*
 * Converts a CCL molecule into a NOAM molecule by filling the shared mediator in a fixed order.
 * First it picks an id and returns a placeholder if the molecule is a no-structure. Then it
 * records atom locations, notes which abbreviation groups are contracted, and expands every group
 * except multiple groups. Atoms are converted and registered next, then multicenter atom sets and
 * ligand order, then bonds. After that come groups, with parents before children, and data groups
 * last. Finally link-node atoms become repeating units and properties are copied. Each later step
 * resolves earlier results through the mediator, so reordering them breaks lookups.
 */
package com.beldetia.noam.connector.ccltonoam;

import beldetia.marvin.io.MPropHandler;
import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Molecule;
import beldetia.struc.NoStructure;
import beldetia.struc.Sgroup;
import beldetia.struc.SgroupType;
import beldetia.struc.sgroup.DataSgroup;
import beldetia.struc.sgroup.MulticenterSgroup;
import beldetia.struc.sgroup.MultipleSgroup;
import beldetia.struc.sgroup.SgroupAtom;
import beldetia.struc.sgroup.SuperatomSgroup;

import com.beldetia.noam.connector.Converter;
import com.beldetia.noam.connector.ccltonoam.bond.CclBondConverter;
import com.beldetia.noam.connector.ccltonoam.bond.CclComplexCoordinationBondConverter;
import com.beldetia.noam.connector.ccltonoam.bond.CclPositionVariationBondConverter;
import com.beldetia.noam.connector.ccltonoam.group.CclGroupConverter;
import com.beldetia.noam.model.Atom;
import com.beldetia.noam.model.Bond;
import com.beldetia.noam.model.BondLike;
import com.beldetia.noam.model.ChiralityInterpretation;
import com.beldetia.noam.model.ComplexCoordinateBond;
import com.beldetia.noam.model.LinkNodeMultiplier;
import com.beldetia.noam.model.MoleculeNature;
import com.beldetia.noam.model.PositionVariationBond;
import com.beldetia.noam.model.Structure;
import com.beldetia.noam.model.geom.Point;
import com.beldetia.noam.model.groups.MdlConventionRU;
import com.beldetia.noam.model.groups.RepeatingUnit;
import com.beldetia.noam.model.internal.DefaultComponentFactory;
import com.beldetia.noam.model.internal.groups.DefaultGroupFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Converts the CCL Molecule to NOAM Molecules: no markush, AAM rxn or reaction
 */
class CclMoleculeConverter implements Converter<Molecule, com.beldetia.noam.model.Molecule> {

    /**
     * Orders groups by depth, counting the group itself plus each ancestor: a top-level group
     * scores 1 and its child 2. Sorting ascending converts parents first, so their NOAM structure
     * is already in the mediator when a child asks for it.
     */
    private static final Comparator<? super Sgroup> TOP_DOWN = Comparator.comparingInt(
            sgroup -> {
                int result = 0;
                Sgroup current = sgroup;
                while (null != current) {
                    current = current.getParentSgroup();
                    ++result;
                }
                return result;
            }
    );

    /**
     * A fragment id stored under this key takes precedence over the molecule's own id.
     */
    private static final String CDX_FRAGMENT_ID_PROPERTY_KEY = "cdx:fragmentId";

    private final CclConverterMediator mediator;
    private final CclBondConverter bondConverter;
    private final CclPositionVariationBondConverter posVarBondConverter;
    private final CclComplexCoordinationBondConverter complexCoordinateBondConverter;


    CclMoleculeConverter(CclConverterMediator mediator) {
        this.mediator = mediator;
        bondConverter = new CclBondConverter(mediator);
        posVarBondConverter = new CclPositionVariationBondConverter(mediator);
        complexCoordinateBondConverter = new CclComplexCoordinationBondConverter(mediator);
    }


    @Override
    public com.beldetia.noam.model.Molecule convert(Molecule source) {
        String id = (String) source.getPropertyObject(CDX_FRAGMENT_ID_PROPERTY_KEY);
        // The key is reset on the source, so a later conversion of the same object falls back to
        // getId or a generated id.
        source.setPropertyObject(CDX_FRAGMENT_ID_PROPERTY_KEY, null);
        if (id == null) {
            id = source.getId() != null ? source.getId() : mediator.getNextMoleculeId();
        }

        // A no-structure always returns the fixed "ns" molecule, discarding the id computed above
        // and skipping all further steps.
        Optional<com.beldetia.noam.model.Molecule> noStructureOpt = handleNoStructure(source);
        if (noStructureOpt.isPresent()) {
            return noStructureOpt.get();
        }

        com.beldetia.noam.model.Molecule molecule = DefaultComponentFactory.INSTANCE.createEmptyMolecule(id);
        molecule.setChiralityInterpretation(source.isAbsStereo() ? ChiralityInterpretation.ABSOLUTE : ChiralityInterpretation.UNKNOWN);
        molecule.setDimension(source.getDim());
        // Locations are recorded before expansion, from the coordinates as received. An
        // IllegalArgumentException from the mediator is swallowed, so that atom simply has no
        // recorded location.
        source.atoms().forEach( atom -> {
            try {
                mediator.addLocation(atom, new Point(atom.getX(), atom.getY(), atom.getZ()));
            } catch (IllegalArgumentException ignored) {
            }
        });

        // Captured before expandAllButMultipleGroups runs, so the set reflects the contraction
        // state as it arrived and is handed to the group converters later.
        Set<Sgroup> contractedGroups = getContractedAbbrevGroups(source);

        expandAllButMultipleGroups(source);


        // Atoms with atomic number 137 and group pseudo-atoms get no NOAM atom. Every other atom
        // is registered so that bonds, ligand order and groups can look it up.
        for (MolAtom atom : source.atoms()) {
            if (atom.getAtno()  == 137) continue;
            if (atom instanceof SgroupAtom) continue;
            CclAtomConverter cclAtomConverter = new CclAtomConverter(mediator);
            Atom convertedNoamAtom = cclAtomConverter.convert(atom);
            mediator.add(atom, convertedNoamAtom);
            molecule.addAtom(convertedNoamAtom);
        }

        // Runs only after atom registration, since it maps each group's atoms through the
        // mediator.
        addAtomsForMulticenterAtoms(source);
        setLigandOrder(source, molecule);

        source.bonds().forEach( molBond -> convertMolBond(molBond, molecule) );

        convertChildSgroups(source, molecule, contractedGroups);

        convertLinkNodesToRepeatingUnits(molecule);

        copyProperties(source, molecule);
        molecule.setName(source.getName());
        return  molecule;
    }


    /**
     * For every atom numbered 134, this stores its ligands in CCL order. Ligands numbered 137 are
     * skipped because no NOAM atom exists for them.
     */
    private void setLigandOrder(Molecule source, com.beldetia.noam.model.Molecule molecule) {
        for (MolAtom original : source.atoms()) {
            if (original.getAtno() == 134) {
                List<Atom> ligandOrder = new ArrayList<>();
                for (MolAtom originalLigand : original.getLigands()) {
                    if (originalLigand.getAtno() == 137) continue;
                    ligandOrder.add(mediator.get(originalLigand));
                }
                molecule.setLigandOrder(mediator.get(original), ligandOrder);
            }
        }
    }

    private Set<Sgroup> getContractedAbbrevGroups(Molecule source) {
        return Arrays.stream(source.getSgroupArray())
                .filter(SuperatomSgroup.class::isInstance)
                .map(SuperatomSgroup.class::cast)
                .filter(this::groupIsContracted)
                .collect(Collectors.toSet());
    }


    /**
     * Non-data groups are converted top-down. A group's parent is its nearest non-data ancestor,
     * and when there is none, the molecule itself is the parent structure. Data groups are
     * converted afterwards with no parent structure and are never marked contracted.
     */
    private void convertChildSgroups(Molecule source, com.beldetia.noam.model.Molecule target, Set<Sgroup> contractedGroups) {
        Arrays.stream(source.getSgroupArray())
            .filter(sgroup -> !(sgroup instanceof DataSgroup))
            .sorted(TOP_DOWN)
            .forEach(group -> {
                    Sgroup sGroupParent = group.getParentSgroup();
                    while (sGroupParent instanceof DataSgroup) {
                        sGroupParent = sGroupParent.getParentSgroup();
                    }
                    Object parentStructure = null == sGroupParent ? target : mediator.get(sGroupParent); //Sgroup container as NOAM Structure
                    CclGroupConverter cclGroupConverter = new CclGroupConverter(mediator, (Structure) parentStructure, contractedGroups.contains(group));
                    cclGroupConverter.convert(group);
            });
        Arrays.stream(source.getSgroupArray())
                .filter(DataSgroup.class::isInstance)
                .forEach(dataSgroup -> {
                    CclGroupConverter cclGroupConverter = new CclGroupConverter(mediator, null, false);
                    cclGroupConverter.convert(dataSgroup);
                });
    }

    /**
     * Each atom with a link-node multiplier gets its own repeating unit; e.g. min 1 and max 3
     * produce the label "1-3".
     */
    private void convertLinkNodesToRepeatingUnits(com.beldetia.noam.model.Molecule molecule) {
        molecule.getAtoms().filter(atom -> atom.getLinkNodeMultiplier().isPresent())
                .map( atom -> createLinkNodeRepeatingUnit(molecule, atom) )
                .forEach(molecule::addGroup);
    }

    private RepeatingUnit createLinkNodeRepeatingUnit(com.beldetia.noam.model.Molecule molecule, Atom atom) {
        LinkNodeMultiplier multiplier = atom.getLinkNodeMultiplier().orElseThrow();
        String label = String.format("%d-%d", multiplier.getMin(), multiplier.getMax());
        RepeatingUnit ru = DefaultGroupFactory.INSTANCE.createRepeatingUnit(mediator.getNextGroupId(), molecule, label);
        ru.addAtom(atom);
        addLinkNodeInnerNeighbours(molecule, atom, ru);
        ru.setMdlConvention(MdlConventionRU.LINK_NODE);
        return ru;
    }

    /**
     * Inner neighbours are the link atom's neighbours that are not among the outer atoms recorded
     * for it, together with their bonds to the link atom. The unit then grows from them. If no
     * outer atoms are recorded, the unit holds only the link atom.
     */
    private void addLinkNodeInnerNeighbours(com.beldetia.noam.model.Molecule molecule, Atom atom, RepeatingUnit repeatingUnit) {
        Optional<List<MolAtom>> outers = mediator.getLinkNodeOuterAtoms(atom);
        outers.ifPresent( outerMolAtoms -> {
            List<Atom> outerAtoms = outerMolAtoms.stream().map(mediator::get).toList();
            List<Atom> innerAtoms = molecule.getNeighboursOf(atom).stream()
                    .filter(atomToCheck -> !outerAtoms.contains(atomToCheck))
                    .toList();

            innerAtoms.forEach(repeatingUnit::addAtom);
            innerAtoms.forEach( innerAtom -> molecule.getBondOf(innerAtom, atom).ifPresent(repeatingUnit::addBond));

            addInnerNeighbours(molecule, repeatingUnit, innerAtoms);
        });
    }

    /**
     * Grows the unit breadth-wise from each atom: neighbours not yet in the unit are added with
     * their connecting bonds and then expanded recursively. Because the link atom is already in
     * the unit, growth never passes back through it, and it stops once an atom has no new
     * neighbours.
     */
    private void addInnerNeighbours(com.beldetia.noam.model.Molecule molecule, RepeatingUnit repeatingUnit, List<Atom> atoms) {
        atoms.forEach( atom -> {
            List<Atom> ruAtoms = repeatingUnit.getAtoms().toList();
            List<Atom> neighbours = molecule.getNeighboursOf(atom).stream().filter(candidate -> !ruAtoms.contains(candidate)).toList();
            neighbours.forEach(repeatingUnit::addAtom);
            neighbours.forEach( neighbourAtom -> molecule.getBondOf(neighbourAtom, atom).ifPresent(repeatingUnit::addBond));
            addInnerNeighbours(molecule, repeatingUnit, neighbours);
        });

    }


    /**
     * A bond whose ends are both not 137 becomes an ordinary Bond. Otherwise a coordinate bond
     * becomes a complex coordinate bond, and anything else becomes a position-variation bond. Each
     * is registered so that groups and electron flows can resolve it.
     */
    private void convertMolBond(MolBond molBond, com.beldetia.noam.model.Molecule molecule) {
        BondLike bond;
        if (molBond.getAtom1().getAtno() != 137 && molBond.getAtom2().getAtno() != 137) {
            bond = bondConverter.convert(molBond);
            molecule.addBond((Bond) bond);
        } else if (molBond.isCoordinate()) {
            bond = complexCoordinateBondConverter.convert(molBond);
            molecule.addComplexCoordinateBond((ComplexCoordinateBond) bond);
        } else {
            bond = posVarBondConverter.convert(molBond);
            molecule.addPositionVariationBond((PositionVariationBond) bond);
        }
        mediator.add(molBond, bond);
    }

    private void addAtomsForMulticenterAtoms(Molecule cclMolecule) {
        Arrays.stream(cclMolecule.getSgroupArray())
                .filter(group -> group.getSgroupType() == SgroupType.MULTICENTER)
                .map( MulticenterSgroup.class::cast )
                .forEach( multiGroup -> mediator.addAtomsForMulticenterAtom(
                            multiGroup.getCentralAtom(),
                            Stream.of(multiGroup.getAtomArray())
                                    .map(mediator::get)
                                    .toList()
                        )
                );
    }

    private void expandAllButMultipleGroups(Molecule source) {
        //all groups except multiple groups are expanded into the structure, bonds are created, required collapse / expand will happen later
        source.expandSgroups();
        // After a full expansion, only multiple groups are contracted again.
        Arrays.stream(source.getSgroupArray()).filter(MultipleSgroup.class::isInstance).map(MultipleSgroup.class::cast).forEach(m -> m.contract(4));
    }


    private Optional<com.beldetia.noam.model.Molecule> handleNoStructure(Molecule source) {
        // Only the first no-structure in the source's document that is associated with this
        // molecule matters.
        List<NoStructure> noStructures = NoStructure.getAllFromDocument(source.getDocument());
        Optional<NoStructure> nsOpt = noStructures.stream()
                .filter(ns -> ns.isAssociatedWith(source))
                .findFirst();
        return nsOpt.map(ns -> createNoStructureMolecule());
    }

    static com.beldetia.noam.model.Molecule createNoStructureMolecule() {
        com.beldetia.noam.model.Molecule molecule = DefaultComponentFactory.INSTANCE.createEmptyMolecule("ns");
        molecule.setNature(MoleculeNature.NO_STRUCTURE);
        return molecule;
    }



    /**
     * Counts as contracted when the group reports itself contracted or its expansion state is 2 or
     * 3.
     */
    private boolean groupIsContracted(SuperatomSgroup group) {
        return group.isContracted() || group.getXState() == 3 || group.getXState() == 2;
    }


    private void copyProperties(Molecule source, com.beldetia.noam.model.Molecule molecule) {
        // Each property value is rendered as a string through MPropHandler before being stored as
        // an extra property.
        for(String key : source.properties().getKeys()){
            mediator.getNoamDocument().getExtraProperties(molecule).add(key, MPropHandler.getPropertyString(source, key));
        }
    }

}
