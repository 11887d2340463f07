package com.beldetia.noam.connector.ccltonoam.group;

import beldetia.struc.Sgroup;
import beldetia.struc.sgroup.MultipleSgroup;

import com.beldetia.noam.connector.ccltonoam.CclConverterMediator;
import com.beldetia.noam.model.Bond;
import com.beldetia.noam.model.BondLike;
import com.beldetia.noam.model.Group;
import com.beldetia.noam.model.RepetitionPattern;
import com.beldetia.noam.model.Structure;
import com.beldetia.noam.model.groups.MultipleGroup;
import com.beldetia.noam.model.groups.RepeatingUnit;
import com.beldetia.noam.model.internal.groups.DefaultGroupFactory;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Converts a multiple Sgroup: without crossing bonds into a multiple group, with them into a
 * head-to-tail repeating unit labelled with the multiplier and without an MDL convention, which
 * tells it from a structure repeating unit.
 */
class CclMultipleSgroupConverter extends CclSgroupConverterBase<MultipleSgroup, Group> {

    CclMultipleSgroupConverter(CclConverterMediator mediator, Structure parent) {
        super(mediator, parent);
    }

    @Override
    public Group getGroup(MultipleSgroup cclGroup) {
        if (cclGroup.findCrossingBonds().length == 0) {
            return DefaultGroupFactory.INSTANCE.createMultipleGroup(getReferenceId(cclGroup), parent);
        }
        return DefaultGroupFactory.INSTANCE.createRepeatingUnit(getReferenceId(cclGroup), parent,
                String.valueOf(cclGroup.getMultiplier()));
    }

    /**
     * The group was contracted to one unit before the atoms were converted, so only the unit's atoms
     * and bonds, which the mediator knows, become members; the repeated copies are left out.
     */
    @Override
    void convertAtomsAndBonds(Sgroup cclGroup, Group noamGroup) {
        Arrays.stream(cclGroup.getAtomArray()).map(mediator::get).filter(Objects::nonNull).forEach(noamGroup::addAtom);
        Arrays.stream(cclGroup.getBondArray()).map(mediator::get).filter(Bond.class::isInstance)
                .forEach(bond -> noamGroup.addBond((Bond) bond));
    }

    /**
     * A repeating unit takes the first converted crossing bond as its head and the next as its tail.
     */
    @Override
    public void setTypeSpecificData(MultipleSgroup cclGroup, Group noamGroup) {
        if (noamGroup instanceof MultipleGroup multipleGroup) {
            multipleGroup.setMultiplicity(cclGroup.getMultiplier());
        } else if (noamGroup instanceof RepeatingUnit repeatingUnit) {
            repeatingUnit.setRepetitionPattern(RepetitionPattern.HEAD_TO_TAIL);
            List<BondLike> crossingBonds = Arrays.stream(cclGroup.findCrossingBonds()).map(mediator::get)
                    .filter(Objects::nonNull).toList();
            if (!crossingBonds.isEmpty()) {
                repeatingUnit.setHead(List.of(crossingBonds.get(0)));
            }
            if (crossingBonds.size() > 1) {
                repeatingUnit.setTail(List.of(crossingBonds.get(1)));
            }
        }
    }
}
