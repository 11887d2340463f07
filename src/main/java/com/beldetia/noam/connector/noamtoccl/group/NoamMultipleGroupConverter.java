package com.beldetia.noam.connector.noamtoccl.group;

import beldetia.struc.SgroupFactory;
import beldetia.struc.SgroupType;
import beldetia.struc.sgroup.MultipleSgroup;

import com.beldetia.noam.model.groups.MultipleGroup;

import java.util.Arrays;

/**
 * Converts a multiple group into a multiple S-group of its unit atoms.
 */
class NoamMultipleGroupConverter extends NoamGroupConverterBase<MultipleGroup, MultipleSgroup> {

    NoamMultipleGroupConverter(NoamGroupConverterContext noamGroupConverterContext) {
        super(noamGroupConverterContext);
    }

    @Override
    public MultipleSgroup getGroup(MultipleGroup source) {
        return (MultipleSgroup) SgroupFactory.createSgroup(noamGroupConverterContext.getParent(), SgroupType.MULTIPLE);
    }

    /**
     * Rounded to the nearest whole multiplier, e.g. 2.4 becomes 2 and 2.5 becomes 3.
     */
    @Override
    public void setTypeSpecificData(MultipleGroup noamGroup, MultipleSgroup cclGroup) {
        cclGroup.setMultiplier(Math.round(noamGroup.getMultiplicity()));
        // The NOAM group holds one unit, so every member atom is a parent atom and stays shown
        // when the S-group is contracted.
        Arrays.stream(cclGroup.getAtomArray()).forEach(cclGroup::addParentAtom);
    }
}
