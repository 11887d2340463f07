/*
 * Converts one source structure group into a group of the target molecule model. For multicenter
 * groups it builds a position-variation or complex coordinate bond on the parent molecule instead,
 * and returns null. Every atom and bond is looked up through the mediator, so the atoms and bonds
 * must be converted before their groups. A normal conversion creates the group with a type chosen
 * by the source group type. It then adds members, repeat and multiple settings, attached data,
 * abbreviation details, a formatted label and brackets, in that order.
 */
package com.beldetia.noam.connector.ccltonoam;

import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Sgroup;
import beldetia.struc.SgroupType;
import beldetia.struc.graphics.MBracket;
import beldetia.struc.sgroup.AttachmentPoint;
import beldetia.struc.sgroup.DataSgroup;
import beldetia.struc.sgroup.MulticenterSgroup;
import beldetia.struc.sgroup.MultipleSgroup;
import beldetia.struc.sgroup.RepeatingUnitSgroup;
import beldetia.struc.sgroup.SgroupAtom;
import beldetia.struc.sgroup.SuperatomSgroup;

import com.beldetia.noam.connector.Converter;
import com.beldetia.noam.connector.ccltonoam.graphical.CclBracketConverter;
import com.beldetia.noam.importers.beldetia.mrv.ShortTeXParser;
import com.beldetia.noam.model.Atom;
import com.beldetia.noam.model.Bond;
import com.beldetia.noam.model.BondType;
import com.beldetia.noam.model.ComplexCoordinateBond;
import com.beldetia.noam.model.Group;
import com.beldetia.noam.model.Molecule;
import com.beldetia.noam.model.PositionVariationBond;
import com.beldetia.noam.model.RepetitionPattern;
import com.beldetia.noam.model.data.AttachedData;
import com.beldetia.noam.model.data.DataQueryOperator;
import com.beldetia.noam.model.display.GroupDisplayProperties;
import com.beldetia.noam.model.geom.Point;
import com.beldetia.noam.model.graphical.Bracket;
import com.beldetia.noam.model.groups.Abbreviation;
import com.beldetia.noam.model.groups.AminoAcid;
import com.beldetia.noam.model.groups.GeneralGroup;
import com.beldetia.noam.model.groups.MultipleGroup;
import com.beldetia.noam.model.groups.RepeatingUnit;
import com.beldetia.noam.model.internal.DefaultComponentFactory;
import com.beldetia.noam.model.internal.data.DefaultDataFactory;
import com.beldetia.noam.model.text.FormattedText;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Holds no per-call state, so one instance can convert every group of a single parent molecule.
 */
class CclGroupConverter implements Converter<Sgroup, Group> {

    /**
     * Maps source atoms, bonds and brackets to their converted counterparts and supplies generated
     * ids and the target document.
     */
    private final CclConverterMediator mediator;
    private final Molecule parent;
    /**
     * When true, each superatom or amino-acid group is marked contracted in the document's group
     * display properties.
     */
    private final boolean isContracted;
    /**
     * Read once in the constructor, so the mediator's document must already exist when the
     * converter is built.
     */
    private final GroupDisplayProperties groupDisplayProperties;

    CclGroupConverter(final CclConverterMediator mediator,
                      final Molecule parent,
                      final boolean isContracted) {
        this.mediator = mediator;
        this.parent = parent;
        this.isContracted = isContracted;
        this.groupDisplayProperties = mediator.getNoamDocument().getDisplayProperties().getGroupDisplayProperties();
    }


    @Override
    public Group convert(final Sgroup cclGroup) {
        // A null source id is replaced by the mediator's next generated id, so each created group
        // gets a reference id.
        String referenceId = cclGroup.getId();
        if (referenceId == null) {
            referenceId = mediator.getNextGroupId();
        }
        // A multicenter group does not become a group. Whether it holds a non-coordinate bond
        // decides between the two bond kinds.
        if (cclGroup instanceof MulticenterSgroup multicenterSgroup) {
            if (multicenterSgroup.hasNonCoordinateBond()) {
                PositionVariationBond posVarBond = createPositionVariationBond(multicenterSgroup);
                parent.addPositionVariationBond(posVarBond);
            } else {
                ComplexCoordinateBond complexCoordinateBond = createComplexCoordinateBond(multicenterSgroup);
                parent.addComplexCoordinateBond(complexCoordinateBond);
            }
            // Callers receive null for multicenter input and must not treat it as a failed
            // conversion.
            return null;
        }
        // The class returned by toGroupType picks the concrete group kind, so the casts below rely
        // on that mapping.
        Group noamGroup = parent.createGroup(referenceId, toGroupType(cclGroup));
        // Each member atom and bond goes through mediator::get, so it must already be registered
        // there.
        Arrays.stream(cclGroup.getAtomArray())
                .map(mediator::get)
                .forEach(noamGroup::addAtom);
        Arrays.stream(cclGroup.getBondArray())
                .map(mediator::get)
                .forEach(noamGroup::addBond);
        if (cclGroup.getSgroupType() == SgroupType.SRU) {
            RepeatingUnitSgroup cclRepeatingUnitSgroup = (RepeatingUnitSgroup) cclGroup;
            RepeatingUnit noamRepeatingUnit = (RepeatingUnit) noamGroup;
            toRepetitionPattern(cclRepeatingUnitSgroup.getConnectivity())
                    .ifPresent(noamRepeatingUnit::setRepetitionPattern);
            // The subscript becomes the repetition label unchanged, and a connectivity outside 0
            // to 2 leaves the pattern unset.
            noamRepeatingUnit.setRepetitionLabel(cclRepeatingUnitSgroup.getSubscript());
            if (cclRepeatingUnitSgroup.isFlipped()) {
                noamRepeatingUnit.setFlipped(true);
            }
            // Head and tail are set only when the source has crossing bonds on that side.
            convertHeadAndTail(cclRepeatingUnitSgroup, noamRepeatingUnit);
        }
        // Only a MULTIPLE source without crossing bonds is mapped to MultipleGroup, which makes
        // the cast to MultipleSgroup hold here.
        if (noamGroup instanceof MultipleGroup noamMultipleGroup) {
            noamMultipleGroup.setMultiplicity(((MultipleSgroup) cclGroup).getMultiplier());
        }
        // A MULTIPLE source with crossing bonds became a RepeatingUnit. Its multiplier is turned
        // into a label, for example 3 becomes "3", and it is given a head-to-tail pattern.
        if (cclGroup.getSgroupType() == SgroupType.MULTIPLE && noamGroup instanceof RepeatingUnit noamDiscreteGroup) {
            MultipleSgroup cclMultipleSgroup = (MultipleSgroup) cclGroup;
            String multiplier = String.valueOf(cclMultipleSgroup.getMultiplier());
            noamDiscreteGroup.setRepetitionLabel(multiplier);
            noamDiscreteGroup.setRepetitionPattern(RepetitionPattern.HEAD_TO_TAIL);
        }
        convertAttachedData(cclGroup, noamGroup);
        // Superatom and amino-acid groups both take the subscript as their name and the
        // superatom's coordinates as their location.
        if (cclGroup.getSgroupType() == SgroupType.SUPERATOM || cclGroup.getSgroupType() == SgroupType.AMINOACID) {
            noamGroup.setName(cclGroup.getSubscript());
            SuperatomSgroup sgroupSuperAtom = (SuperatomSgroup) cclGroup;
            SgroupAtom sgroupAtom = sgroupSuperAtom.getSuperAtom();
            noamGroup.setLocation(new Point(sgroupAtom.getX(), sgroupAtom.getY(), sgroupAtom.getZ()));
            if (isContracted) {
                groupDisplayProperties.contract(noamGroup);
            }
            // Attachment points are converted after the location is set, with the group cast to
            // Abbreviation.
            convertAttachmentPoints(sgroupSuperAtom, (Abbreviation) noamGroup);
        }
        // These two steps run for every non-multicenter group. Each returns early when its input
        // is absent.
        convertAbbreviationLabel(cclGroup, noamGroup);
        convertDisplayProperties(cclGroup, noamGroup);
        return noamGroup;
    }


    private void convertHeadAndTail(final RepeatingUnitSgroup cclRepeatingUnitSgroup,
                                    final RepeatingUnit noamRepeatingUnit) {
        // An empty or null crossing-bond array leaves the matching head or tail untouched rather
        // than setting an empty list.
        convertBonds(cclRepeatingUnitSgroup.getHeadCrossingBonds()).ifPresent(noamRepeatingUnit::setHead);
        convertBonds(cclRepeatingUnitSgroup.getTailCrossingBonds()).ifPresent(noamRepeatingUnit::setTail);
    }

    private Optional<List<Bond>> convertBonds(final MolBond[] array) {
        // Both null and zero-length arrays give an empty Optional, so callers never set an empty
        // bond list.
        if (null == array || 0 == array.length) {
            return Optional.empty();
        }
        return Optional.of(Arrays.stream(array).map(mediator::get).collect(Collectors.toList()));
    }

    private PositionVariationBond createPositionVariationBond(final MulticenterSgroup cclGroup) {
        MolAtom cclCentralAtom = cclGroup.getCentralAtom();
        MolBond cclPosVarBond = getPosVarBond(cclGroup);
        // The end atom is found as the far side of the position-variation bond from the central
        // atom.
        MolAtom cclEndAtom = cclPosVarBond.getOtherAtom(cclCentralAtom);

        List<Atom> endAtoms;
        // The end group is matched by identity of its central atom, and the first match is used.
        if (cclEndAtom.getAtno() == 137) {
            // The other end is also multicenter
            MulticenterSgroup otherMultiCenterGroup = Arrays.stream(cclGroup.getParentMolecule().getSgroupArray())
                    .filter(g -> g instanceof MulticenterSgroup)
                    .map(MulticenterSgroup.class::cast)
                    .filter(g -> g.getCentralAtom() == cclEndAtom)
                    .findFirst()
                    .orElseThrow(() -> new IllegalStateException("The other end is also multicenter, but no such group found"));
            // All atoms of the other multicenter group become end atoms. An empty list is
            // rejected, since the bond needs at least one end.
            endAtoms = Arrays.stream(otherMultiCenterGroup.getAtomArray())
                    .map(mediator::get)
                    .collect(Collectors.toList());
            if (endAtoms.isEmpty()) {
                throw new IllegalStateException("The other end is also multicenter, but it has no atoms");
            }
        } else {
            // A plain end atom gives a single-element end list.
            endAtoms = List.of(mediator.get(cclEndAtom));
        }
        // The central atom is removed only after the end atoms are resolved, and the group's atoms
        // become the start atoms. The bond takes its type from the source bond and the source
        // group id, even when that id is null.
        parent.removeAtom(mediator.get(cclCentralAtom));
        List<Atom> startAtoms = Arrays.stream(cclGroup.getAtomArray())
                .map(mediator::get)
                .collect(Collectors.toList());
        BondType type = CclBondConverter.getBondType(cclPosVarBond);
        return DefaultComponentFactory.INSTANCE.createPositionVariationBond(cclGroup.getId(), startAtoms, endAtoms, type);
    }

    private ComplexCoordinateBond createComplexCoordinateBond(final MulticenterSgroup cclGroup) {
        MolAtom cclCentralAtom = cclGroup.getCentralAtom();
        MolBond cclComplexCoordinateBond = getComplexCoordinateBond(cclGroup);
        MolAtom cclEndAtom = cclComplexCoordinateBond.getOtherAtom(cclCentralAtom);
        Atom endAtom = mediator.get(cclEndAtom);
        // As with position variation, the central atom is dropped from the parent and the group's
        // atoms become the bond's start atoms.
        parent.removeAtom(mediator.get(cclCentralAtom));
        List<Atom> startAtoms = Arrays.stream(cclGroup.getAtomArray())
                .map(mediator::get)
                .collect(Collectors.toList());
        return DefaultComponentFactory.INSTANCE.createComplexCoordinateBond(cclGroup.getId(), startAtoms, endAtom);
    }

    private MolBond getPosVarBond(final MulticenterSgroup cclGroup) {
        MolAtom centralAtom = cclGroup.getCentralAtom();

        // The first bond touching the central atom with the required flag is taken. If no such
        // bond exists, an IllegalStateException ends the conversion.
        return (MolBond) cclGroup.getParentMolecule().bonds().stream()
                .filter(MolBond::isPositionVariation)
                .filter(b -> b.getAtom1() == centralAtom || b.getAtom2() == centralAtom)
                .findFirst()
                .orElseThrow(() -> new IllegalStateException("Position variation bond is missing from parent structure"));
    }

    private MolBond getComplexCoordinateBond(MulticenterSgroup cclGroup) {
        MolAtom centralAtom = cclGroup.getCentralAtom();

        return (MolBond) cclGroup.getParentMolecule().bonds().stream()
                .filter(MolBond::isCoordinate)
                .filter(b -> b.getAtom1() == centralAtom || b.getAtom2() == centralAtom)
                .findFirst()
                .orElseThrow(() -> new IllegalStateException("Coordinate bond is missing from parent structure"));
    }

    private void convertAttachedData(final Sgroup cclGroup, final Group noamGroup) {
        // Only data groups carry attached data. Every other group type returns without changes.
        if (!(cclGroup instanceof DataSgroup ccldataSgroup)) {
            return;
        }
        // A null data value is stored as an empty string. The data is linked to the new group
        // alone and added to the document.
        AttachedData attachedData = DefaultDataFactory.INSTANCE
                .create(ccldataSgroup.getFieldName(), Objects.requireNonNullElse(ccldataSgroup.getData(), ""),
                        List.of(noamGroup));
        attachedData.setQueryOperator(translateQueryOp(ccldataSgroup.getQueryOp()));
        mediator.getNoamDocument().addAttachedData(attachedData);
    }

    /**
     * Maps the source operator text by exact, case-sensitive match. For example ">=" gives
     * GREATER_THAN_OR_EQUAL_TO, while ">= " or "Between" fall to NONE.
     */
    private DataQueryOperator translateQueryOp(final String op) {
        if (op == null) {
            return DataQueryOperator.NONE;
        }
        DataQueryOperator operator;
        switch (op) {
            case "between":
                operator = DataQueryOperator.BETWEEN;
                break;
            case "contains":
                operator = DataQueryOperator.CONTAINS;
                break;
            case "=":
                operator = DataQueryOperator.EQUAL_TO;
                break;
            case ">":
                operator = DataQueryOperator.GREATER_THAN;
                break;
            case ">=":
                operator = DataQueryOperator.GREATER_THAN_OR_EQUAL_TO;
                break;
            case "<":
                operator = DataQueryOperator.LESS_THAN;
                break;
            case "<=":
                operator = DataQueryOperator.LESS_THAN_OR_EQUAL_TO;
                break;
            case "like":
                operator = DataQueryOperator.LIKE;
                break;
            case "<>":
                // The "<>" operator is mapped to NOT.
                operator = DataQueryOperator.NOT;
                break;
            default:
                operator = DataQueryOperator.NONE;
                break;
        }
        return operator;
    }

    /**
     * Connectivity codes 0, 1 and 2 map to EITHER_OR_UNKNOWN, HEAD_TO_HEAD and HEAD_TO_TAIL. Any
     * other value gives an empty Optional.
     */
    private Optional<RepetitionPattern> toRepetitionPattern(final int connectivity) {
        RepetitionPattern pattern;
        switch (connectivity) {
            case 0:
                pattern = RepetitionPattern.EITHER_OR_UNKNOWN;
                break;
            case 1:
                pattern = RepetitionPattern.HEAD_TO_HEAD;
                break;
            case 2:
                pattern = RepetitionPattern.HEAD_TO_TAIL;
                break;
            default:
                pattern = null;
                break;
        }
        return Optional.ofNullable(pattern);
    }

    private void convertAbbreviationLabel(final Sgroup cclGroup, final Group noamGroup) {
        if (!(cclGroup instanceof SuperatomSgroup)) {
            return;
        }
        SgroupAtom superAtom = ((SuperatomSgroup) cclGroup).getSuperAtom();
        // The formatted label is read from a superatom property. When the property is absent, no
        // formatted label is set.
        Object formattedLabel = superAtom.getProperty("graphicalMarvinProperty::FormattedLabel");
        if (formattedLabel != null) {
            // The property value's string form is parsed into formatted text runs before it is
            // stored on the display properties.
            List<FormattedText> contents = ShortTeXParser.getContents(formattedLabel.toString());
            groupDisplayProperties.setFormattedLabel(noamGroup, contents);
        }
    }


    /**
     * Public so other code can learn the target class without converting. Sgroup types not listed
     * here yield null.
     */
    public Class<? extends Group> toGroupType(final Sgroup source) {
        Class groupClass;
        switch (source.getSgroupType()) {
            case MULTIPLE:
                // A MULTIPLE group whose atoms are crossed by no bonds stays a multiple group,
                // otherwise it is treated as a repeating unit. For example, zero crossing bonds
                // gives MultipleGroup.
                groupClass = source.findCrossingBonds().length == 0 ? MultipleGroup.class : RepeatingUnit.class;
                break;
            case SRU:
                groupClass = RepeatingUnit.class;
                break;
            case DATA:
                groupClass = GeneralGroup.class;
                break;
            case SUPERATOM:
                groupClass = Abbreviation.class;
                break;
            case AMINOACID:
                groupClass = AminoAcid.class;
                break;
            case GENERIC:
                groupClass = GeneralGroup.class;
                break;
            case ANY:
                groupClass = GeneralGroup.class;
                break;
            default:
                groupClass = null;
                break;
        }
        return groupClass;
    }

    private void convertAttachmentPoints(final SuperatomSgroup sgroup, final Abbreviation noamGroup) {
        // Each attachment point keeps its order number and is mapped to the converted atom and
        // bond through the mediator.
        for (AttachmentPoint attachmentPoint : sgroup.getAttachmentPoints()) {
            int order = attachmentPoint.getOrder();
            MolBond cclBond = attachmentPoint.getBond();
            Bond noamBond = mediator.get(cclBond);
            MolAtom cclAtom = attachmentPoint.getAtom();
            Atom noamAtom = mediator.get(cclAtom);
            noamGroup.addAttachmentPoint(order, noamAtom, noamBond);
        }
    }

    private void convertDisplayProperties(final Sgroup cclGroup, final Group noamGroup) {
        List<MBracket> cclBrackets = cclGroup.getBrackets();
        // A null or empty bracket list adds no graphics.
        if (cclBrackets == null || cclBrackets.isEmpty()) {
            return;
        }
        cclBrackets.forEach(cclBracket -> {
            // A new bracket converter is created for each bracket, sharing the mediator's id
            // generator, so graphical ids stay unique.
            Bracket noamBracket = new CclBracketConverter(mediator.getGraphicalObjectIdGenerator()).convert(cclBracket);
            // A bracket the converter cannot turn into a model bracket is skipped. The rest are
            // registered with the mediator against the group.
            if (null != noamBracket) {
                mediator.add(cclBracket, noamBracket, noamGroup);
            }
        });
    }

}
