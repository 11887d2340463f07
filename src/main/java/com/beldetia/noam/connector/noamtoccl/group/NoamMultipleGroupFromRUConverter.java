package com.beldetia.noam.connector.noamtoccl.group;

import beldetia.struc.SgroupFactory;
import beldetia.struc.SgroupType;
import beldetia.struc.sgroup.MultipleSgroup;

import com.beldetia.noam.model.RepetitionPattern;
import com.beldetia.noam.model.groups.RepeatingUnit;

import java.util.Arrays;

/**
 * Converts a repeating unit that stands for a multiple group (no MDL convention, a whole number as
 * label, head-to-tail or no pattern) into a multiple S-group, whose crossing bonds follow from its
 * atoms. Any other repeating unit gives null.
 */
class NoamMultipleGroupFromRUConverter extends NoamGroupConverterBase<RepeatingUnit, MultipleSgroup> {

    NoamMultipleGroupFromRUConverter(NoamGroupConverterContext noamGroupConverterContext) {
        super(noamGroupConverterContext);
    }

    @Override
    public MultipleSgroup convert(RepeatingUnit noamGroup) {
        boolean multiple = noamGroup.getMdlConvention().isEmpty()
                && noamGroup.getRepetitionLabel().matches("[1-9][0-9]*")
                && noamGroup.getRepetitionPattern().filter(p -> p != RepetitionPattern.HEAD_TO_TAIL).isEmpty();
        return multiple ? super.convert(noamGroup) : null;
    }

    @Override
    public MultipleSgroup getGroup(RepeatingUnit source) {
        return (MultipleSgroup) SgroupFactory.createSgroup(noamGroupConverterContext.getParent(), SgroupType.MULTIPLE);
    }

    @Override
    public void setTypeSpecificData(RepeatingUnit noamGroup, MultipleSgroup cclGroup) {
        cclGroup.setMultiplier(Integer.parseInt(noamGroup.getRepetitionLabel()));
        Arrays.stream(cclGroup.getAtomArray()).forEach(cclGroup::addParentAtom);
    }
}
