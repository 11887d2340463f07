/*
 * Converts one CCL Sgroup into a SubstructureGroup created on the parent model Molecule. It relies
 * on atom and bond maps filled by the caller, so the group's atoms, bonds and attachment points
 * resolve to model objects already built for the molecule. A group without an id takes the next id
 * from the shared GroupIdGenerator. Superatom and amino-acid groups also get a name, a location
 * and attachment points, plus a contracted display entry when the caller marks them contracted.
 */
package com.beldetia.noam.connector.inverters;

import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Sgroup;
import beldetia.struc.SgroupType;
import beldetia.struc.sgroup.AttachmentPoint;
import beldetia.struc.sgroup.SgroupAtom;
import beldetia.struc.sgroup.SuperatomSgroup;

import com.beldetia.noam.connector.Inverter;
import com.beldetia.noam.model.Atom;
import com.beldetia.noam.model.Bond;
import com.beldetia.noam.model.ChemicalDocument;
import com.beldetia.noam.model.GroupNature;
import com.beldetia.noam.model.Molecule;
import com.beldetia.noam.model.RepetitionPattern;
import com.beldetia.noam.model.SubstructureGroup;
import com.beldetia.noam.model.geom.PointFactory;

import java.util.Arrays;
import java.util.Map;

/**
 * Generates {@link SubstructureGroup}s from CCL {@link Sgroup}s.
 * Typically instantiated at leaf level by the {@link MoleculeInverter}.
 */
class GroupInverter implements Inverter<Sgroup, SubstructureGroup> {
    private final ChemicalDocument chemicalDocument;
    /**
     * Keyed by the CCL objects; Map.get returns null for any atom or bond the caller never stored.
     */
    private final Map<MolAtom, Atom> atomStore;
    private final Map<MolBond, Bond> bondStore;
    private final Molecule parent;
    /**
     * Set by the caller from the group's state before the source's groups were expanded; it is
     * read only for superatom and amino-acid groups.
     */
    private final boolean isContracted;
    private final GroupIdGenerator groupIdGenerator;

    public GroupInverter(
            ChemicalDocument chemicalDocument,
            Map<MolAtom, Atom> atomStore,
            Map<MolBond, Bond> bondStore,
            Molecule parent,
            boolean isContracted,
            GroupIdGenerator groupIdGenerator) {
        this.chemicalDocument = chemicalDocument;
        this.atomStore = atomStore;
        this.bondStore = bondStore;
        this.parent = parent;
        this.isContracted = isContracted;
        this.groupIdGenerator = groupIdGenerator;
    }

    @Override
    public SubstructureGroup invert(Sgroup group) {
        String referenceId = group.getId();
        if (referenceId == null) {
            referenceId = groupIdGenerator.getNextId();
        }
        SubstructureGroup inverted = parent.createGroup(referenceId, getGroupNature(group));

        Arrays.stream(group.getAtomArray()).map(atomStore::get).forEach(inverted::addAtom);
        Arrays.stream(group.getBondArray()).map(bondStore::get).forEach(inverted::addBond);

        if (group.getSgroupType() == SgroupType.SRU || group.getSgroupType() == SgroupType.MULTIPLE) {
            // Repeating groups copy the subscript as their repetition label, except when it equals
            // the SRU type's short name, which leaves the label unset.
            if (!group.getSubscript().equals(SgroupType.SRU.getShortName())) {
                inverted.setRepetitionLabel(group.getSubscript());
            }
        }
        if (group.getSgroupType() == SgroupType.SRU) {
            // Connectivity 0, 1 and 2 map to EITHER_OR_UNKNOWN, HEAD_TO_HEAD and HEAD_TO_TAIL; any
            // other value leaves the pattern unset.
            switch (group.getConnectivity()) {
                case 0 -> inverted.setRepetitionPattern(RepetitionPattern.EITHER_OR_UNKNOWN) ;
                case 1 -> inverted.setRepetitionPattern(RepetitionPattern.HEAD_TO_HEAD);
                case 2 -> inverted.setRepetitionPattern(RepetitionPattern.HEAD_TO_TAIL);
            }
        }

        if (group.getSgroupType() == SgroupType.SUPERATOM ||
                group.getSgroupType() == SgroupType.AMINOACID) {
            inverted.setName(group.getSubscript());
            // Both group types are handled as SuperatomSgroup; the superatom's x, y and z become
            // the group's location.
            SuperatomSgroup sgroupSuperAtom = (SuperatomSgroup) group;
            SgroupAtom sgroupAtom = sgroupSuperAtom.getSuperAtom();
            inverted.setLocation(new PointFactory()
                    .create(sgroupAtom.getX(), sgroupAtom.getY(), sgroupAtom.getZ()));
            if (isContracted) {
                // The contracted display entry is keyed by "r_" plus the group's reference id,
                // e.g. group "g1" gives "r_g1".
                chemicalDocument.getDisplayProperties().getGroupDisplayProperties()
                        .contract(inverted, "r_" + inverted.getReferenceId());
            }
            updateAttachmentPoints(sgroupSuperAtom, inverted);
        }
        return inverted;
    }

    /**
     * MULTIPLE and SRU both map to REPEATING_UNIT; ANY and any type not listed become PLAIN.
     */
    public GroupNature getGroupNature(Sgroup source) {
        switch (source.getSgroupType()) {
            case COMPONENT: return GroupNature.COMPONENT;
            case COPOLYMER: return GroupNature.COPOLYMER;
            case COPOLYMER_ALT: return GroupNature.ALTERNATING_COPOLYMER;
            case CROSSLINK: return GroupNature.CROSSLINK;
            case DATA: return GroupNature.ATTACHED_DATA;
            case GRAFT: return GroupNature.GRAFT;
            case MER: return GroupNature.MER;
            case MODIFICATION: return GroupNature.MODIFICATION;
            case MONOMER: return GroupNature.MONOMER;
            case MULTIPLE: return GroupNature.REPEATING_UNIT;
            case SRU: return GroupNature.REPEATING_UNIT;
            case SUPERATOM: return GroupNature.ABBREVIATION;
            case AMINOACID: return GroupNature.AMINO_ACID;
            case ANY:  // fall through
            default: return GroupNature.PLAIN;
        }

    }

    /**
     * Each attachment point keeps its order and is linked to the model atom and bond looked up in
     * the stores. This means the stores must already hold the CCL atom and bond that the point
     * references.
     */
    void updateAttachmentPoints(SuperatomSgroup sgroup, SubstructureGroup noamGroup) {
        for (AttachmentPoint attachmentPoint : sgroup.getAttachmentPoints()) {
            int order = attachmentPoint.getOrder();
            MolBond cclBond = attachmentPoint.getBond();
            Bond noamBond = bondStore.get(cclBond);
            MolAtom cclAtom = attachmentPoint.getAtom();
            Atom noamAtom = atomStore.get(cclAtom);
            noamGroup.addAttachmentPoint(order, noamAtom, noamBond);
        }
    }


}
