/*
 * Turns a data Sgroup into AttachedData on the NOAM document instead of into a group. It picks the
 * elements the data belongs to, copies the field name, value, unit and query operator, and records
 * a display position when one applies. Because convert bypasses the base flow, nothing is added to
 * the parent structure and no members, brackets or charge display are converted. Targets are found
 * through the mediator, so the atoms, bonds or groups they refer to must already be registered
 * there.
 */
package com.beldetia.noam.connector.ccltonoam.group;

import static com.beldetia.noam.model.attacheddata.DataQueryOperator.BETWEEN;
import static com.beldetia.noam.model.attacheddata.DataQueryOperator.CONTAINS;
import static com.beldetia.noam.model.attacheddata.DataQueryOperator.EQUAL_TO;
import static com.beldetia.noam.model.attacheddata.DataQueryOperator.GREATER_THAN;
import static com.beldetia.noam.model.attacheddata.DataQueryOperator.GREATER_THAN_OR_EQUAL_TO;
import static com.beldetia.noam.model.attacheddata.DataQueryOperator.LESS_THAN;
import static com.beldetia.noam.model.attacheddata.DataQueryOperator.LESS_THAN_OR_EQUAL_TO;
import static com.beldetia.noam.model.attacheddata.DataQueryOperator.LIKE;
import static com.beldetia.noam.model.attacheddata.DataQueryOperator.NOT;
import static com.beldetia.noam.model.display.CustomAttachedDataDisplayProperties.AttachedDataPositionType.ABSOLUTE;
import static com.beldetia.noam.model.display.CustomAttachedDataDisplayProperties.AttachedDataPositionType.MOVE_WITH_TARGET;

import beldetia.struc.DPoint3;
import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Sgroup;
import beldetia.struc.sgroup.DataSgroup;
import beldetia.struc.sgroup.SgroupAtom;
import beldetia.struc.sgroup.SuperatomSgroup;

import com.beldetia.noam.connector.ccltonoam.CclConverterMediator;
import com.beldetia.noam.connector.ccltonoam.CclPointConverter;
import com.beldetia.noam.model.Group;
import com.beldetia.noam.model.ModelElement;
import com.beldetia.noam.model.Structure;
import com.beldetia.noam.model.attacheddata.AttachedData;
import com.beldetia.noam.model.attacheddata.DataQueryOperator;
import com.beldetia.noam.model.display.CustomAttachedDataDisplayProperties.AttachedDataPosition;
import com.beldetia.noam.model.display.CustomAttachedDataDisplayProperties.AttachedDataPositionType;
import com.beldetia.noam.model.geom.Point;
import com.beldetia.noam.model.internal.attacheddata.DefaultAttachedDataFactory;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.Set;

/**
 * DataSgroup class converter.
 * In contrast to other Sgroups, the returned value is null.   Data S-groups do not represent a perceivable NoamGroup.
 * In Noam, attached data is not an element, so in this case it is attached to the target element of the converted dataSgroup.
 * According to the context of the DataSgroup, the target of the data can be an abbreviated group, bonds, a child group or atoms of the structure.
 */
class CclDataSgroupConverter extends CclSgroupConverterBase<DataSgroup, Group> {

    CclDataSgroupConverter(CclConverterMediator mediator, Structure parent) {
        super(mediator, parent);
    }

    @Override
    public Group convert(DataSgroup cclGroup) {
        // Skips getGroup and the base steps. CclGroupConverter registers only non-null results, so
        // no mapping is stored for a data Sgroup.
        setTypeSpecificData(cclGroup, null);

        // no Group object is returned. (AttachedData is not part of Groups)
        return null;
    }

    @Override
    public Group getGroup(DataSgroup source) {
        // This method is not called as the convert method is overridden
        throw new UnsupportedOperationException(
            "DataSgroup is converted to AttachData in NOAM, which is not a group type");
    }

    @Override
    public void setTypeSpecificData(DataSgroup cclDataGroup, Group noamGroup) {
        MolAtom[] atoms = cclDataGroup.getAtomArray();
        // With no atoms there is nothing to attach to, so no AttachedData is created at all.
        if (atoms.length == 0) {
            return;
        }

        MolAtom cclAtom = atoms[0];

        // Computed up front but used only when the first two target rules do not apply.
        var targetGroupOpt = getTargetGroup(cclDataGroup);

        List<? extends ModelElement> targets;
        // A lone superatom atom means the data belongs to the whole abbreviation. The lookup
        // depends on that superatom Sgroup having been converted and registered with the mediator
        // already.
        if (atoms.length == 1 && cclAtom instanceof SgroupAtom cclSgroupAtom) {
            SuperatomSgroup cclContextGroup = cclSgroupAtom.getSgroup();
            Group noamContextGroup = mediator.get(cclContextGroup);
            targets = List.of(noamContextGroup);
        } else if (atoms.length == 2 && isBondContext(cclDataGroup.getContext())) {
            MolBond[] bonds = cclDataGroup.getBondArray();
            targets = Arrays.stream(bonds).map(mediator::get).toList();
        } else if (targetGroupOpt.isPresent()) {
            targets = List.of(mediator.get(targetGroupOpt.get()));
        } else {
            // Otherwise every atom of the Sgroup is a target.
            targets = Arrays.stream(atoms).map(mediator::get).toList();
        }

        AttachedData attachedData =
            DefaultAttachedDataFactory.INSTANCE.create(
                cclDataGroup.getFieldName(),
                cclDataGroup.getData() == null ? "" : cclDataGroup.getData(),
                targets
            );
        attachedData.setUnit(cclDataGroup.getUnits());
        // An operator string with no mapping leaves the query operator unset.
        translateQueryOp(cclDataGroup.getQueryOp()).ifPresent(attachedData::setQueryOperator);
        mediator.getNoamDocument().addAttachedData(attachedData);

        // Runs after the data is added to the document, because the position is keyed by the
        // AttachedData object.
        setDataLocation(cclDataGroup, attachedData);
    }

    /**
     * Follows single data-Sgroup children down to the first non-data child. For data → data →
     * superatom it returns the superatom; any level with zero or several children yields empty.
     */
    private Optional<Sgroup> getTargetGroup(DataSgroup cclDataGroup) {
        if(1 != cclDataGroup.getChildSgroupCount()) {
            return Optional.empty();
        }
        Sgroup child = cclDataGroup.getChildSgroup(0);
        if (child instanceof DataSgroup childDataSgroup) {
            return getTargetGroup(childDataSgroup);
        }
        return Optional.of(child);
    }

    private void setDataLocation(DataSgroup dataSgroup, AttachedData data) {
        Point noamPoint = CclPointConverter.INSTANCE.convert(dataSgroup.getAbsoluteXY());
        AttachedDataPositionType type =
            dataSgroup.isAbsolutePlacement() ? ABSOLUTE : MOVE_WITH_TARGET;
        // A relative placement with a zero offset records no custom position, so default display
        // applies. An absolute (0,0) is still stored.
        if (type == MOVE_WITH_TARGET && noamPoint.getX() == 0 && noamPoint.getY() == 0) {
            return;
        }
        if (type == MOVE_WITH_TARGET) {
            DPoint3 center = dataSgroup.getObjectsMiddle();
            // A relative offset is added to the middle of the Sgroup's objects, with z set to 0.
            // For example, middle (2,1) and offset (0.5,-0.3) give (2.5,0.7).
            noamPoint = new Point(center.x + noamPoint.getX(), center.y + noamPoint.getY(), 0);
        }

        AttachedDataPosition pos = new AttachedDataPosition(type, noamPoint);
        mediator.getNoamDocument().getCustomDisplayProperties().setAttachedDataPosition(data, pos);
    }

    private boolean isBondContext(String context) {
        return Set.of("bond", "single bond", "double bond")
            .contains(context.toLowerCase());
    }

    /**
     * Matching is exact and case-sensitive, so "BETWEEN" yields empty. The default null becomes an
     * empty Optional through ofNullable.
     */
    private Optional<DataQueryOperator> translateQueryOp(String op) {
        if (op == null) {
            return Optional.empty();
        }
        return Optional.ofNullable(
            switch (op) {
                case "between" -> BETWEEN;
                case "contains" -> CONTAINS;
                case "=" -> EQUAL_TO;
                case ">" -> GREATER_THAN;
                case ">=" -> GREATER_THAN_OR_EQUAL_TO;
                case "<" -> LESS_THAN;
                case "<=" -> LESS_THAN_OR_EQUAL_TO;
                case "like" -> LIKE;
                case "<>" -> NOT;
                default -> null;
            }
        );
    }
}
