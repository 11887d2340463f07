/*
 * Turns a NOAM group, and recursively every subgroup it references, into a CCL Sgroup inside one
 * CCL molecule. The Sgroup type follows from the NOAM group class, except that a general group
 * targeted by attached data becomes a data Sgroup. Atoms, bonds and subgroups are resolved through
 * the per-document atom, bond and group stores held by the converter factory, so atoms and bonds
 * only appear in the result if they were put into those stores beforehand. Each finished Sgroup is
 * recorded in the group store after its children, so a subgroup's entry is stored before its
 * parent's.
 */
package com.beldetia.noam.connector.noamtoccl;

import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Molecule;
import beldetia.struc.Sgroup;
import beldetia.struc.SgroupFactory;
import beldetia.struc.SgroupType;
import beldetia.struc.sgroup.AminoAcidSgroup;
import beldetia.struc.sgroup.DataSgroup;
import beldetia.struc.sgroup.Expandable;
import beldetia.struc.sgroup.MultipleSgroup;
import beldetia.struc.sgroup.RepeatingUnitSgroup;
import beldetia.struc.sgroup.SgroupAtom;
import beldetia.struc.sgroup.SuperatomSgroup;

import com.beldetia.noam.connector.Converter;
import com.beldetia.noam.model.Atom;
import com.beldetia.noam.model.AttachmentPoint;
import com.beldetia.noam.model.Bond;
import com.beldetia.noam.model.ChemicalDocument;
import com.beldetia.noam.model.Group;
import com.beldetia.noam.model.RepetitionPattern;
import com.beldetia.noam.model.data.AttachedData;
import com.beldetia.noam.model.data.DataQueryOperator;
import com.beldetia.noam.model.geom.Point;
import com.beldetia.noam.model.groups.Abbreviation;
import com.beldetia.noam.model.groups.AminoAcid;
import com.beldetia.noam.model.groups.GeneralGroup;
import com.beldetia.noam.model.groups.MultipleGroup;
import com.beldetia.noam.model.groups.RepeatingUnit;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class NoamGroupConverter extends NoamStructureConverter implements Converter<Group, Sgroup> {

    private static final Logger LOG = LoggerFactory.getLogger(NoamGroupConverter.class);
    /**
     * The CCL molecule in which every Sgroup of this converter is created; the factory keeps one
     * converter per document and molecule pair.
     */
    private final Molecule molecule;
    /**
     * When false, a group that ends up with neither atoms nor subgroups makes convert throw;
     * converters made by NoamToCclConverterFactory pass false.
     */
    private final boolean isEmptyGroupCreationAllowed;

    /**
     * Creates a new NoamGroupConverter.
     * @param noamConverterFactory the connector factory
     * @param noamDocument the noam document
     * @param molecule the ccl molecule
     * @param isEmptyGroupCreationAllowed creating empty groups is allowed
     */
    NoamGroupConverter(final NoamConverterFactory noamConverterFactory, final ChemicalDocument noamDocument,
            final Molecule molecule, final boolean isEmptyGroupCreationAllowed) {
        super(noamDocument, noamConverterFactory);
        this.molecule = molecule;
        this.isEmptyGroupCreationAllowed = isEmptyGroupCreationAllowed;
    }
    
    @Override
    public Sgroup convert(Group noamGroup) {
        SgroupType cclGroupType = determineType(noamGroup);
        AttachedData relevantData = null;
        // Only the first matching data entry is used: the loop breaks once a general group is
        // found as a target. For other group types, each targeting entry only logs a warning and
        // the class-derived type stays.
        for (AttachedData data : noamDocument.getAttachedData()) {
            if (data.getTarget().contains(noamGroup)) {
                if(isDataSgroupConvertible(noamGroup)) {
                    cclGroupType = SgroupType.DATA;
                    relevantData = data;
                    break;
                }
                NoamGroupConverter.LOG.warn("NOAM group {} has data {}, but is not convertible to DataSgroup", noamGroup.getReferenceId(), data.getName());
            }
        }
        final Sgroup cclGroup = SgroupFactory.createSgroup(molecule, cclGroupType);
        // head-to-tail connectivity
        cclGroup.setConnectivity(2);
        cclGroup.setId(noamGroup.getReferenceId());
        // Passing the possibly replaced type means a data Sgroup gets no name here, because names
        // apply only to the superatom and amino acid types.
        applyName(cclGroup, cclGroupType, noamGroup.getName());
        if (noamGroup instanceof RepeatingUnit) {
            // Runs after the default head-to-tail connectivity is set above, so a repetition
            // pattern on the unit can overwrite it.
            convertRepeatingUnit((RepeatingUnit)noamGroup, (RepeatingUnitSgroup)cclGroup);
        }
        if (null != relevantData) {
            addAttachedData(cclGroup, relevantData);
        }
        setLocation(cclGroup, noamGroup.getLocation());
        // add atoms
        boolean emptyGroup = !addAtoms(noamGroup, cclGroup);

        // add sub groups
        if (addSubGroups(noamGroup, cclGroup)) {
            emptyGroup = false;
        }
        // A group counts as empty only if addAtoms found no atoms and addSubGroups found no
        // references. For example, a group whose atoms all lack store entries but which has one
        // subgroup is still accepted.
        if (emptyGroup && !isEmptyGroupCreationAllowed) {
            throw new IllegalStateException("Sgroup is empty.");
        }
        if (noamGroup instanceof Abbreviation) {
            // Attachment points are set after the atoms are added, and they resolve atoms and
            // bonds through the same document stores.
            updateAttachmentPoints((SuperatomSgroup)cclGroup, (Abbreviation)noamGroup);
        }
        if (noamGroup instanceof MultipleGroup) {
            final MultipleGroup noamMultipleGroup = (MultipleGroup)noamGroup;
            // Math.round rounds half up to an int, so a multiplicity of 2.5 becomes 3 and 2.4
            // becomes 2.
            final float multiplicity = noamMultipleGroup.getMultiplicity();
            ((MultipleSgroup)cclGroup).setMultiplier(Math.round(multiplicity));
        }
        // Stored after the recursive subgroup conversion, so children are registered before their
        // parent. A later convert of the same group replaces the entry.
        noamConverterFactory.getGroupStore(noamDocument).put(noamGroup, cclGroup);
        return cclGroup;
    }

    
    /**
     * Copies the head and tail crossing bonds, the flipped flag, and the optional pattern and
     * label. The label throws unless the Sgroup type is multiple or SRU.
     */
    private void convertRepeatingUnit(final RepeatingUnit noamRepeatingUnit,
            final RepeatingUnitSgroup cclRepeatingUnitSgroup) {
        convertHeadAndTail(noamRepeatingUnit, cclRepeatingUnitSgroup);
        // Only true is ever written, so an unflipped unit leaves the Sgroup's own default in
        // place.
        if (noamRepeatingUnit.isFlipped()) {
            cclRepeatingUnitSgroup.setFlipped(true);
        }
        noamRepeatingUnit.getRepetitionPattern()
        .ifPresent(pattern -> applyRepetitionPattern(cclRepeatingUnitSgroup, pattern));
        noamRepeatingUnit.getRepetitionLabel()
        .ifPresent(label -> applyRepetitionLabel(cclRepeatingUnitSgroup, label));
    }
    
    private boolean isDataSgroupConvertible(final Group noamGroup) {
        return noamGroup instanceof GeneralGroup;
    }

    private void convertHeadAndTail(final RepeatingUnit noamRepeatingUnit,
            final RepeatingUnitSgroup cclRepeatingUnitSgroup) {
        toMolBondArray(noamRepeatingUnit.getHead()).ifPresent(cclRepeatingUnitSgroup::setHeadCrossingBonds);
        toMolBondArray(noamRepeatingUnit.getTail()).ifPresent(cclRepeatingUnitSgroup::setTailCrossingBonds);
    }

    /**
     * Maps each NOAM bond through the document's bond store, keeping its position. For example, a
     * head list [b1, b2] becomes a two-element MolBond array. An empty list yields an empty
     * Optional, so those crossing bonds stay unset.
     */
    private Optional<MolBond[]> toMolBondArray(final List<Bond> noamBondList) {
        if (noamBondList.isEmpty()) {
            return Optional.empty();
        }
        Map<Bond, MolBond> bondStore = noamConverterFactory.getNoamBondStore(noamDocument);
        MolBond[] molBondArray = new MolBond[noamBondList.size()];
        for (int i = 0; i < noamBondList.size(); i++) {
            molBondArray[i] = bondStore.get(noamBondList.get(i));
        }
        return Optional.of(molBondArray);
    }

    /**
     * Works only on Sgroups that implement Expandable and throws for all others. The caller passes
     * Sgroups of groups that are marked contracted in the document's display properties.
     */
    void contract(final Sgroup sgroup) {
        if (sgroup instanceof Expandable) {
            ((Expandable)sgroup).contract(6);
        } else {
            throw new IllegalStateException("Trying to contract a non contractable Group");
        }
    }

    /**
     * Copies the value when it is present, the query operator when it is not NONE, and always the
     * field name. The caller must pass a DATA Sgroup, because the cast below depends on it.
     */
    private void addAttachedData(final Sgroup sgroup, final AttachedData data) {
        assert data != null;
        assert sgroup.getSgroupType() == SgroupType.DATA;
        final DataSgroup dataSgroup = (DataSgroup)sgroup;
        if (data.getValue() != null) {
            dataSgroup.setData(data.getValue());
        }
        if (data.getQueryOperator() != DataQueryOperator.NONE) {
            dataSgroup.setQueryOp(translateQueryOp(data.getQueryOperator()));
        }
        dataSgroup.setFieldName(data.getName());
    }

    /**
     * Maps the operator to its CCL text; any constant not listed, including NONE, gives an empty
     * string.
     */
    private String translateQueryOp(final DataQueryOperator op) {
        String s;
        switch (op) {
        case BETWEEN:
            s = "between";
            break;
        case CONTAINS:
            s = "contains";
            break;
        case EQUAL_TO:
            s = "=";
            break;
        case GREATER_THAN:
            s = ">";
            break;
        case GREATER_THAN_OR_EQUAL_TO:
            s = ">=";
            break;
        case LESS_THAN:
            s = "<";
            break;
        case LESS_THAN_OR_EQUAL_TO:
            s = "<=";
            break;
        case LIKE:
            s = "like";
            break;
        case NOT:
            s = "<>";
            break;
        default:
            s = "";
            break;
        }
        return s;
    }

    /**
     * Only superatom and amino acid Sgroups take a location, which is written as the superatom's
     * coordinates. A null location, or any other type, leaves the Sgroup untouched.
     */
    private void setLocation(final Sgroup sgroup, final Point location) {
        if ((SgroupType.SUPERATOM == sgroup.getSgroupType()
                || SgroupType.AMINOACID == sgroup.getSgroupType()) && null != location) {
            SgroupAtom sgroupAtom = ((SuperatomSgroup)sgroup).getSuperAtom();
            sgroupAtom.setXYZ(location.getX(), location.getY(), location.getZ());
        }
    }

    /**
     * Adds the atoms of the noam group to the given CCL group. The new atoms
     * are stored in cclGroup.
     *
     * @param noamGroup group
     * @param cclGroup the CCL group
     *
     * @return true, if at least an atom was added
     */
    private boolean addAtoms(final Group noamGroup, final Sgroup cclGroup) {
        // Atoms in this set are skipped here, and atoms without a converted MolAtom in the store
        // are skipped as well.
        final Set<Atom> excludedAtoms = getExcludedAtoms(noamGroup);
        final Map<Atom, MolAtom> atomStore = noamConverterFactory.getNoamAtomStore(noamDocument);
        for (final Atom noamAtom : noamGroup.getAtoms()) {
            if (!excludedAtoms.contains(noamAtom)) {
                final MolAtom molAtom = atomStore.get(noamAtom);
                if (molAtom != null) {
                    cclGroup.add(molAtom);
                }
            }
        }
        // Tests the Sgroup's full atom count after the loop, rather than counting the atoms added
        // in it.
        return cclGroup.getAtomCount() != 0;
    }

    /**
     * Adds the subgroups of the noam group to the given CCL Sgroup. The converted
     * subgroups are added as children of the ccl group.
     *
     * @param noamGroup the noam group
     * @param cclGroup the ccl group
     *
     * @return true, if at least a subgroup was added
     */
    private boolean addSubGroups(final Group noamGroup, final Sgroup cclGroup) {
        boolean emptyGroup = true;
        // Each referenced subgroup is converted recursively through convert and added as a child,
        // then contracted if the display properties say so. A single reference is enough to make
        // the result true.
        for (String groupReference : noamGroup.getAvailableGroupReferences()) {
            Group noamSubGroup = noamGroup.getGroups().get(groupReference);
            Sgroup cclSubSgroup = convert(noamSubGroup);
            cclGroup.addChildSgroup(cclSubSgroup);
            emptyGroup = false;
            if (noamDocument.getDisplayProperties().getGroupDisplayProperties().isContracted(noamSubGroup)) {
                contract(cclSubSgroup);
            }
        }
        return !emptyGroup;
    }

    /**
     * Rejects Sgroup types other than multiple and SRU, even for a null label. A non-null label is
     * trimmed, so " n " becomes "n".
     */
    private static void applyRepetitionLabel(final Sgroup cclRU, final String repetitionLabel) {
        final SgroupType type = cclRU.getSgroupType();
        if (SgroupType.MULTIPLE != type && SgroupType.SRU != type) {
            throw new UnsupportedOperationException("Sgroup type does not support repetition label.");
        }
        if (null != repetitionLabel) {
            cclRU.setSubscript(repetitionLabel.trim());
        }
    }

    private static void applyRepetitionPattern(final RepeatingUnitSgroup cclRU,
            final RepetitionPattern repetitionPattern) {
        // A null pattern leaves the connectivity that convert set unchanged.
        if (null == repetitionPattern) {
            return;
        }
        // connectivity values: 2 head-to-tail, 1 head-to-head, 0 either/unknown
        switch (repetitionPattern) {
        case HEAD_TO_TAIL:
            cclRU.setConnectivity(2);
            break;
        case HEAD_TO_HEAD:
            cclRU.setConnectivity(1);
            break;
        case EITHER_OR_UNKNOWN:
            cclRU.setConnectivity(0);
            break;
        default:
            break;
        }
    }

    /**
     * Superatoms take the whole name as their subscript. Amino acids take it as the one-letter or
     * three-letter name depending on its length, so "Gly" sets the three-letter name and a
     * two-letter name sets neither.
     */
    private void applyName(final Sgroup sgroup, SgroupType type, String name) {
        if (SgroupType.SUPERATOM == type) {
            sgroup.setSubscript(name);
        } else if (SgroupType.AMINOACID == type) {
            if (1 == name.length()) {
                ((AminoAcidSgroup)sgroup).setOneLetterName(name);
            } else if (3 == name.length()) {
                ((AminoAcidSgroup)sgroup).setThreeLetterName(name);
            }
        }
    }

    /**
     * The subclass checks run in order, so a group that matches several types gets the first
     * match, and any unmatched class becomes GENERIC.
     */
    private SgroupType determineType(final Group group) {
        if (group instanceof AminoAcid) {
            return SgroupType.AMINOACID;
        } else if (group instanceof Abbreviation) {
            return SgroupType.SUPERATOM;
        } else if (group instanceof RepeatingUnit) {
            return SgroupType.SRU;
        } else if (group instanceof MultipleGroup) {
            return SgroupType.MULTIPLE;
        } else {
            return SgroupType.GENERIC;
        }
    }

    /**
     * Each attachment point keeps its map key as its order. It is added with the converted atom
     * and, when the NOAM point has a crossing bond, that bond's converted MolBond; otherwise the
     * bond is null.
     */
    void updateAttachmentPoints(final SuperatomSgroup sgroup, final Abbreviation noamGroup) {
        final Map<Atom, MolAtom> atomStore = noamConverterFactory.getNoamAtomStore(noamDocument);
        final Map<Bond, MolBond> bondStore = noamConverterFactory.getNoamBondStore(noamDocument);
        for (Map.Entry<Integer, AttachmentPoint> entry : noamGroup.getAttachmentPoints().entrySet()) {
            int order = entry.getKey();
            Atom noamAtom = entry.getValue().getAtom();
            MolAtom molAtom = atomStore.get(noamAtom);
            Optional<Bond> noamBondOpt = entry.getValue().getCrossingBond();
            MolBond molBond = noamBondOpt.map(bondStore::get).orElse(null);
            sgroup.addAttachmentPoint(molAtom, order, molBond);
        }
    }

}
