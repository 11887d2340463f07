/*
 * Builds a JEP sgroup from a NOAM substructure group inside one target molecule, recursing into
 * nested groups. convert picks the sgroup type from the group nature and applies name, flip,
 * repetition settings, component order, attached data and location. It then fills the sgroup with
 * atoms looked up in the document's shared atom store rather than converting them, so
 * MoleculeConverter must have converted the atoms (and, for attachment points, the bonds) first.
 * Each finished sgroup, nested ones included, is recorded in the document's group store under its
 * NOAM group.
 */
package com.beldetia.noam.connector.converters;

import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Molecule;
import beldetia.struc.Sgroup;
import beldetia.struc.SgroupFactory;
import beldetia.struc.SgroupType;
import beldetia.struc.sgroup.AminoAcidSgroup;
import beldetia.struc.sgroup.DataSgroup;
import beldetia.struc.sgroup.Expandable;
import beldetia.struc.sgroup.RepeatingUnitSgroup;
import beldetia.struc.sgroup.SgroupAtom;
import beldetia.struc.sgroup.SuperatomSgroup;

import com.beldetia.noam.connector.Converter;
import com.beldetia.noam.model.Atom;
import com.beldetia.noam.model.AttachmentPoint;
import com.beldetia.noam.model.Bond;
import com.beldetia.noam.model.ChemicalDocument;
import com.beldetia.noam.model.GroupNature;
import com.beldetia.noam.model.RepetitionPattern;
import com.beldetia.noam.model.SubstructureGroup;
import com.beldetia.noam.model.data.AttachedData;
import com.beldetia.noam.model.geom.Point;

import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Converts Java NOAM {@link SubstructureGroup} to Java JEP {@link Sgroup}.
 */
class GroupConverter extends StructureConverter implements Converter<SubstructureGroup, Sgroup> {

    /**
     * Target molecule handed to SgroupFactory; every sgroup this converter creates, including
     * nested children, is created for it.
     */
    private final Molecule molecule;
    /**
     * When false, a group that ends up with no kept atoms and no included child group makes
     * convert throw instead of returning an empty sgroup.
     */
    private final boolean isEmptyGroupCreationAllowed;

    GroupConverter(final ConverterFactory converterFactory, final ChemicalDocument noamDocument, final Molecule molecule, final boolean isEmptyGroupCreationAllowed) {
        super(noamDocument, converterFactory);
        this.molecule = molecule;
        this.isEmptyGroupCreationAllowed = isEmptyGroupCreationAllowed;
    }

    @Override
    public Sgroup convert(final SubstructureGroup noamGroup){
        // A null nature yields ANY, while a leaving group throws here before any sgroup exists.
        final SgroupType type = determineType(noamGroup.getGroupNature());
        final Sgroup sgroup = SgroupFactory.createSgroup(molecule, type);
        // Starts at 2, the same value HEAD_TO_TAIL sets, so a group without a repetition pattern
        // behaves as head-to-tail; applyRepetitionPattern may overwrite it below.
        sgroup.setConnectivity(2);
        sgroup.setId(noamGroup.getReferenceId());

        applyName(sgroup, type, noamGroup.getName());
        // The flip flag is only carried over to repeating-unit sgroups; for any other type it is
        // dropped without error.
        if (noamGroup.isFlipped() && sgroup instanceof RepeatingUnitSgroup) {
            ((RepeatingUnitSgroup) sgroup).setFlipped(true);
        }
        // Each optional setter checks the sgroup type and throws UnsupportedOperationException on
        // a mismatch: pattern needs a RepeatingUnitSgroup, label needs MULTIPLE or SRU, component
        // order needs COMPONENT, data needs DATA.
        noamGroup.getRepetitionPattern().ifPresent(pattern -> applyRepetitionPattern(sgroup, pattern));
        noamGroup.getRepetitionLabel().ifPresent(label -> applyRepetitionLabel(sgroup, type, label));
        noamGroup.getComponentOrder().ifPresent(order -> applyComponentOrder(sgroup, type, order));
        noamGroup.getAttachedData().ifPresent(data -> addAttachedData(sgroup, data));
        applyLocation(sgroup, noamGroup.getLocation());

        // Kept atoms are taken from the atom store, not converted, so the same NOAM atom maps to
        // the very MolAtom already in the molecule.
        final Set<Atom> excludedAtoms = getExcludedAtoms(noamGroup);
        final Map<Atom, MolAtom> atomStore = converterFactory.getAtomStore(noamDocument);
        boolean isGroupEmpty = true;
        for (final Atom noamAtom : noamGroup.getAtoms()) {
            if (!excludedAtoms.contains(noamAtom)) {
                final MolAtom molAtom = atomStore.get(noamAtom);
                sgroup.add(molAtom);
                isGroupEmpty = false;
            }
        }

        // Children are converted by a recursive call with this same converter and molecule, so
        // each child is stored in the group store before its parent and is added to the parent
        // before it is contracted.
        for (final String groupReference : noamGroup.getAvailableGroupReferences()) {
            final SubstructureGroup subNoamGroup = noamGroup.getGroups().get(groupReference);
            if (includeGroup(subNoamGroup)) {
                final Sgroup subSgroup = convert(subNoamGroup);

                sgroup.addChildSgroup(subSgroup);
                isGroupEmpty = false;

                if (noamDocument.getDisplayProperties().getGroupDisplayProperties().isContracted(subNoamGroup)) {
                    contract(subSgroup);
                }
            }
        }


        // A group holding only child groups counts as non-empty, since adding a child also clears
        // the flag.
        if (isGroupEmpty && !isEmptyGroupCreationAllowed) {
            throw new IllegalStateException("Sgroup is empty.");
        }
        // Attachment points are added after the atoms, reading both the atom and the bond store.
        if (sgroup instanceof SuperatomSgroup) {
            updateAttachmentPoints((SuperatomSgroup) sgroup, noamGroup);
        }
        converterFactory.getGroupStore(noamDocument).put(noamGroup, sgroup);
        return sgroup;
    }

    /**
     * Used for nested groups here and for top-level groups by MoleculeConverter, always after the
     * sgroup has been attached to its parent or molecule; any non-Expandable sgroup throws.
     */
    void contract(final Sgroup sgroup) {
        if (!(sgroup instanceof Expandable)) {
            throw new IllegalStateException("Trying to contract a non contractable SubstructureGroup");
        }
        ((Expandable) sgroup).contract(6);
    }

    /**
     * The type check runs before the null check, so a non-DATA sgroup throws even when no data is
     * given; null data leaves an empty data string and sets nothing else.
     */
    private static void addAttachedData(final Sgroup sgroup, AttachedData attachedData) {
        if (SgroupType.DATA != sgroup.getSgroupType()) {
            throw new UnsupportedOperationException("Data can not be added to non Data type Substructure groups");
        }
        if (null != attachedData) {
            DataSgroup dataSgroup = (DataSgroup) sgroup;
            if (attachedData.getPosition() != null) {
                dataSgroup.setAbsoluteXY(attachedData.getPosition().getX(), attachedData.getPosition().getY());
            }

            if (attachedData.getData() != null) {
                final String rawData = attachedData.getData();
                // Strips one leading query operator. "<=" and ">=" are listed before "<" and ">",
                // so "<=5" yields data "5" rather than "=5". A word operator must end at a word
                // boundary, so "inch" stays data. Matching is case-sensitive.
                final String data = rawData.replaceAll("^(<=|>=|<>|<|>|(like|between|in|contains)\\b)", "");
                // Operator was stripped: e.g. "like abc" gives data " abc", so queryOp becomes
                // "like" and the stored data is trimmed to "abc".
                if (!data.equals(rawData)) {
                    final String queryOp = rawData.replace(data, "");
                    dataSgroup.setData(data.trim());
                    dataSgroup.setQueryOp(queryOp);
                } else if (rawData.matches("^.\\s=\\s.*$")) {
                    String[] splitted = rawData.split("=", 2);
                    dataSgroup.setData(splitted[1].trim());
                    dataSgroup.setTag(splitted[0].charAt(0));
                } else {
                    // Anything else is stored verbatim, without trimming.
                    dataSgroup.setData(rawData);
                }
            }
            dataSgroup.setFieldName(attachedData.getName());
            // Contexts other than these three leave the context unset.
            switch(attachedData.getContext())
            {
                case FRAGMENT:
                    dataSgroup.setContext("Fragment");
                    break;
                case ATOM:
                    dataSgroup.setContext("Atom");
                    break;
                case BOND:
                    dataSgroup.setContext("Bond");
                    break;
                default:
                    break;
            }
            // Absolute placement is set whether or not a position was supplied.
            dataSgroup.setAbsolutePlacement(true);
        }
        else
        {
            DataSgroup dataSgroup = (DataSgroup) sgroup;
            dataSgroup.setData("");
        }
    }

    /**
     * Only SUPERATOM and AMINOACID sgroups with a non-null location move their superatom to that
     * point; all other cases are ignored.
     */
    private void applyLocation(Sgroup sgroup, Point location) {
        if ((SgroupType.SUPERATOM == sgroup.getSgroupType() || SgroupType.AMINOACID == sgroup.getSgroupType())
                && null != location) {
            SgroupAtom sgroupAtom = ((SuperatomSgroup) sgroup).getSuperAtom();
            sgroupAtom.setXYZ(location.getX(), location.getY(), location.getZ());
        }
    }

    private static void applyComponentOrder(final Sgroup sgroup, final SgroupType type, final Integer componentOrder) {
        if (SgroupType.COMPONENT != type) {
            throw new UnsupportedOperationException("Only Component type SubstructureGroup can have component order.");
        }
        // Subscript is "c" plus the order, e.g. 3 gives "c3"; null or 0 gives plain "c".
        if (null == componentOrder || 0 == componentOrder){
            sgroup.setSubscript("c");
        } else {
            sgroup.setSubscript("c" + componentOrder);
        }
    }

    private static void applyRepetitionLabel(final Sgroup sgroup, final SgroupType type, final String repetitionLabel) {
        if (SgroupType.MULTIPLE != type && SgroupType.SRU != type) {
            throw new UnsupportedOperationException("Sgroup type does not support repetition label.");
        }
        // The label is trimmed, e.g. " n " becomes "n"; a null label leaves the subscript
        // unchanged.
        if (null != repetitionLabel) {
            sgroup.setSubscript(repetitionLabel.trim());
        }
    }

    private static void applyRepetitionPattern(final Sgroup sgroup, final RepetitionPattern repetitionPattern) {
        if (null == repetitionPattern) {
            return;
        }
        if (!(sgroup instanceof RepeatingUnitSgroup)) {
            throw new UnsupportedOperationException("Sgroup type does not support repetition pattern.");
        }
        // HEAD_TO_TAIL, HEAD_TO_HEAD and EITHER_OR_UNKNOWN set connectivity 2, 1 and 0; any other
        // value keeps the value set in convert.
        switch (repetitionPattern) {
            case HEAD_TO_TAIL:
                sgroup.setConnectivity(2);
                break;
            case HEAD_TO_HEAD:
                sgroup.setConnectivity(1);
                break;
            case EITHER_OR_UNKNOWN:
                sgroup.setConnectivity(0);
                break;
        }
    }

    /**
     * Superatoms take the name as subscript unchanged; amino acids take it as a one- or
     * three-letter name, and names of any other length are not applied.
     */
    private void applyName(final Sgroup sgroup, final SgroupType type, final String name) {
        if (SgroupType.SUPERATOM == type) {
            sgroup.setSubscript(name);
        } else if (SgroupType.AMINOACID == type) {
            if (1 == name.length()) {
                ((AminoAcidSgroup) sgroup).setOneLetterName(name);
            } else if (3 == name.length()) {
                ((AminoAcidSgroup) sgroup).setThreeLetterName(name);
            }
        }
    }

    /**
     * Maps each group nature to its sgroup type; unlisted natures fall back to ANY like null does.
     */
    private SgroupType determineType(final GroupNature groupNature) {
        if (null == groupNature) {
            return SgroupType.ANY;
        }
        switch (groupNature) {
            case COMPONENT:
                return SgroupType.COMPONENT;
            case COPOLYMER:
                return SgroupType.COPOLYMER;
            case ALTERNATING_COPOLYMER:
                return SgroupType.COPOLYMER_ALT;
            case BLOCK_COPOLYMER:
                return SgroupType.COPOLYMER_BLK;
            case RANDOM_COPOLYMER:
                return SgroupType.COPOLYMER_RAN;
            case CROSSLINK:
                return SgroupType.CROSSLINK;
            case ATTACHED_DATA:
                return SgroupType.DATA;
            case GRAFT:
                return SgroupType.GRAFT;
            case MER:
                return SgroupType.MER;
            case MODIFICATION:
                return SgroupType.MODIFICATION;
            case MONOMER:
                return SgroupType.MONOMER;
            case REPEATING_UNIT:
                return SgroupType.SRU;
            case ABBREVIATION:
                return SgroupType.SUPERATOM;
            case AMINO_ACID:
                return SgroupType.AMINOACID;
            case GENERIC:
                return SgroupType.GENERIC;
            case DEFINIT_REPEATING_UNIT:
                return SgroupType.MULTIPLE;
            case FORMULATION:
                return SgroupType.FORMULATION;
            case MIXTURE:
                return SgroupType.MIXTURE;
            case LEAVING_GROUP:
                throw new UnsupportedOperationException("Leaving groups should not be converted");
            default:
                return SgroupType.ANY;
        }
    }

    /**
     * The map key is the attachment order; when the crossing bond is absent the attachment point
     * gets a null bond.
     */
    void updateAttachmentPoints(final SuperatomSgroup sgroup, final SubstructureGroup noamGroup) {
        final Map<Atom, MolAtom> atomStore = converterFactory.getAtomStore(noamDocument);
        final Map<Bond, MolBond> bondStore = converterFactory.getBondStore(noamDocument);
        for (final Map.Entry<Integer, AttachmentPoint> entry : noamGroup.getAttachmentPoints().entrySet()) {
            final int order = entry.getKey();
            final Atom noamAtom = entry.getValue().getAtom();
            final MolAtom molAtom = atomStore.get(noamAtom);
            final Optional<Bond> noamBondOpt = entry.getValue().getCrossingBond();
            final MolBond molBond = noamBondOpt.map(noamBond -> bondStore.get(noamBond)).orElse(null);
            sgroup.addAttachmentPoint(molAtom, order, molBond);
        }
    }


}
