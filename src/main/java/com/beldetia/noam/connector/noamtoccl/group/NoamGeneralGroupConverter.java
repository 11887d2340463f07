package com.beldetia.noam.connector.noamtoccl.group;

import beldetia.struc.Sgroup;
import beldetia.struc.SgroupFactory;
import beldetia.struc.SgroupType;

import com.beldetia.noam.model.groups.GeneralGroup;

/**
 * Converts a general group into the S-group of its kind.
 */
class NoamGeneralGroupConverter extends NoamGroupConverterBase<GeneralGroup, Sgroup> {

    NoamGeneralGroupConverter(NoamGroupConverterContext noamGroupConverterContext) {
        super(noamGroupConverterContext);
    }

    @Override
    public Sgroup getGroup(GeneralGroup source) {
        // The kinds are named like the S-group types: GENERIC, MER, MONOMER and ANY.
        return SgroupFactory.createSgroup(noamGroupConverterContext.getParent(), SgroupType.valueOf(source.getKind().name()));
    }

    /**
     * A generic S-group carries nothing beyond its members.
     */
    @Override
    public void setTypeSpecificData(GeneralGroup noamGroup, Sgroup cclGroup) {
    }
}
