/*
 * Picks the copolymer S-group type that matches a copolymer's kind and creates it on the context's
 * parent molecule. The inherited convert then fills in its members, charge location and brackets.
 */
package com.beldetia.noam.connector.noamtoccl.group;

import beldetia.struc.Sgroup;
import beldetia.struc.SgroupFactory;
import beldetia.struc.SgroupType;

import com.beldetia.noam.model.groups.Copolymer;

/**
 * Converts a copolymer into the copolymer S-group of its kind.
 */
class NoamCopolymerConverter extends NoamGroupConverterBase<Copolymer, Sgroup> {

    NoamCopolymerConverter(NoamGroupConverterContext noamGroupConverterContext) {
        super(noamGroupConverterContext);
    }

    @Override
    public Sgroup getGroup(Copolymer source) {
        // Any kind other than the three listed ones falls back to the plain COPOLYMER type.
        SgroupType type = switch (source.getKind()) {
            case ALTERNATING -> SgroupType.COPOLYMER_ALT;
            case BLOCK -> SgroupType.COPOLYMER_BLK;
            case RANDOM -> SgroupType.COPOLYMER_RAN;
            default -> SgroupType.COPOLYMER;
        };
        return SgroupFactory.createSgroup(noamGroupConverterContext.getParent(), type);
    }

    /**
     * Left empty because the S-group type alone carries the kind.
     */
    @Override
    public void setTypeSpecificData(Copolymer noamGroup, Sgroup cclGroup) {
    }
}
