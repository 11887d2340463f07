package com.beldetia.noam.connector.ccltonoam;

import beldetia.struc.MDocument;
import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Molecule;
import beldetia.struc.MoleculeGraph;
import beldetia.struc.RgMolecule;
import beldetia.struc.RxnMolecule;
import beldetia.struc.Sgroup;
import beldetia.struc.graphics.MBracket;
import beldetia.struc.graphics.MElectronContainer;

import com.beldetia.noam.model.Atom;
import com.beldetia.noam.model.BondLike;
import com.beldetia.noam.model.ChemicalDocument;
import com.beldetia.noam.model.Group;
import com.beldetia.noam.model.display.CustomDisplayProperties;
import com.beldetia.noam.model.electron.Electron;
import com.beldetia.noam.model.geom.Point;
import com.beldetia.noam.model.graphical.Bracket;
import com.beldetia.noam.model.utility.IdGenerator;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

/**
 * Holds the state of one CCL to NOAM document conversion: both documents, the id generators and the
 * CCL to NOAM pairs of the objects converted so far, so that later converters find the NOAM
 * counterpart of a CCL object. Build one per document conversion.
 */
public class CclConverterMediator {

    private final Map<MolAtom, Atom> atomMap = new HashMap<>();
    private final Map<MolBond, BondLike> bondMap = new HashMap<>();
    private final Map<Sgroup, Group> groupMap = new HashMap<>();
    private final Map<MElectronContainer, Electron> electronMap = new HashMap<>();
    private final Map<MBracket, Bracket> bracketMap = new HashMap<>();
    private final Map<MolAtom, Point> locationMap = new HashMap<>();
    private final Map<MolAtom, List<Atom>> multicenterAtomMap = new HashMap<>();
    private final Map<Atom, List<MolAtom>> linkNodeOuterAtomMap = new HashMap<>();
    private final IdGenerator moleculeIdGenerator = new IdGenerator("m");
    private final IdGenerator groupIdGenerator = new IdGenerator("sg");
    private final IdGenerator graphicalObjectIdGenerator = new IdGenerator("go");
    private final ChemicalDocument noamDocument;
    private final MDocument cclDocument;
    private Set<String> sourceIds;

    public CclConverterMediator(ChemicalDocument noamDocument, MDocument cclDocument) {
        this.noamDocument = noamDocument;
        this.cclDocument = cclDocument;
    }

    public ChemicalDocument getNoamDocument() {
        return noamDocument;
    }

    public MDocument getCclDocument() {
        return cclDocument;
    }

    public CustomDisplayProperties getCustomDisplayProperties() {
        return noamDocument.getCustomDisplayProperties();
    }

    /**
     * @return the generator of the ids of electrons, flows and graphical elements, the same on every call
     */
    public IdGenerator getGraphicalObjectIdGenerator() {
        return graphicalObjectIdGenerator;
    }

    public String getNextId() {
        return graphicalObjectIdGenerator.next();
    }

    public String getNextMoleculeId() {
        return nextUnusedId(moleculeIdGenerator);
    }

    public String getNextGroupId() {
        return nextUnusedId(groupIdGenerator);
    }

    /**
     * Source ids are kept as they are, so a generated id skips the ids that the molecules and Sgroups
     * of the CCL document already carry.
     */
    private String nextUnusedId(IdGenerator generator) {
        if (sourceIds == null) {
            sourceIds = new HashSet<>();
            collectIds(cclDocument.getMainMoleculeGraph());
        }
        String id = generator.next();
        while (sourceIds.contains(id)) {
            id = generator.next();
        }
        return id;
    }

    private void collectIds(MoleculeGraph graph) {
        if (graph instanceof RgMolecule markush) {
            sourceIds.add(markush.getId());
            collectIds(markush.getRoot());
            for (int i = 0; i < markush.getRgroupCount(); i++) {
                for (int j = 0; j < markush.getRgroupMemberCount(i); j++) {
                    collectIds(markush.getRgroupMember(i, j));
                }
            }
        } else if (graph instanceof Molecule molecule) {
            sourceIds.add(molecule.getId());
            Arrays.stream(molecule.getSgroupArray()).map(Sgroup::getId).forEach(sourceIds::add);
            if (molecule instanceof RxnMolecule reaction) {
                Stream.of(reaction.getReactants(), reaction.getAgents(), reaction.getProducts())
                        .flatMap(Arrays::stream).forEach(this::collectIds);
            }
        }
    }

    /**
     * The first registration of an atom stays: a later one (a bond converts its end atoms again) is
     * ignored, so every bond joins the atoms of its molecule. A link node also records its outer atoms.
     */
    public void add(MolAtom cclAtom, Atom noamAtom) {
        if (atomMap.putIfAbsent(cclAtom, noamAtom) == null && cclAtom.getMaxRepetitions() != 0
                && !cclAtom.getLinkNodeOuterAtoms().isEmpty()) {
            linkNodeOuterAtomMap.put(noamAtom, cclAtom.getLinkNodeOuterAtoms());
        }
    }

    public Atom get(MolAtom cclAtom) {
        return atomMap.get(cclAtom);
    }

    public void add(MolBond cclBond, BondLike noamBond) {
        bondMap.put(cclBond, noamBond);
    }

    public BondLike get(MolBond cclBond) {
        return bondMap.get(cclBond);
    }

    public void add(Sgroup cclGroup, Group noamGroup) {
        groupMap.put(cclGroup, noamGroup);
    }

    public Group get(Sgroup cclGroup) {
        return groupMap.get(cclGroup);
    }

    public void add(MElectronContainer cclElectrons, Electron noamElectron) {
        electronMap.put(cclElectrons, noamElectron);
    }

    public Electron get(MElectronContainer cclElectrons) {
        return electronMap.get(cclElectrons);
    }

    /**
     * Registers the bracket and attaches it to its group in the NOAM document.
     */
    public void add(MBracket cclBracket, Bracket noamBracket, Group noamGroup) {
        bracketMap.put(cclBracket, noamBracket);
        noamDocument.getDisplayProperties().getGroupDisplayProperties().addBracket(noamGroup, noamBracket);
    }

    public Bracket get(MBracket cclBracket) {
        return bracketMap.get(cclBracket);
    }

    /**
     * Records the location an atom had before the Sgroups were expanded.
     *
     * @throws IllegalArgumentException for a null atom or point, or an atom already recorded
     */
    public void addLocation(MolAtom cclAtom, Point location) {
        if (cclAtom == null || location == null || locationMap.putIfAbsent(cclAtom, location) != null) {
            throw new IllegalArgumentException("No location can be recorded for " + cclAtom);
        }
    }

    public Optional<Point> getLocation(MolAtom cclAtom) {
        return Optional.ofNullable(locationMap.get(cclAtom));
    }

    /**
     * @return the CCL outer atoms of a link node, by its NOAM atom; empty when none are recorded
     */
    public Optional<List<MolAtom>> getLinkNodeOuterAtoms(Atom noamAtom) {
        return Optional.ofNullable(linkNodeOuterAtomMap.get(noamAtom));
    }

    public void addAtomsForMulticenterAtom(MolAtom centralAtom, List<Atom> atoms) {
        multicenterAtomMap.put(centralAtom, atoms);
    }

    /**
     * @return the NOAM atoms a multicenter (atomic number 137) atom stands for, empty when none are known
     */
    public List<Atom> getAtomsForMulticenterAtom(MolAtom centralAtom) {
        return multicenterAtomMap.getOrDefault(centralAtom, List.of());
    }
}
