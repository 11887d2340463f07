package com.beldetia.noam.connector.noamtoccl.group;

import beldetia.struc.SgroupFactory;
import beldetia.struc.SgroupType;
import beldetia.struc.sgroup.RepeatingUnitSgroup;

import com.beldetia.noam.model.groups.RepeatingUnit;

/**
 * Converts a repeating unit that is neither a link node nor a multiple group into an SRU,
 * crosslink, graft or modification S-group, after its MDL convention.
 */
class NoamRepeatingUnitConverter extends NoamRepeatingUnitCommonConverter<RepeatingUnit> {

    NoamRepeatingUnitConverter(NoamGroupConverterContext noamGroupConverterContext) {
        super(noamGroupConverterContext);
    }

    @Override
    public RepeatingUnitSgroup getGroup(RepeatingUnit source) {
        SgroupType type = source.getMdlConvention().map(convention -> switch (convention) {
            case CROSSLINK -> SgroupType.CROSSLINK;
            case GRAFT -> SgroupType.GRAFT;
            case MODIFICATION -> SgroupType.MODIFICATION;
            default -> SgroupType.SRU;
        }).orElse(SgroupType.SRU);
        return (RepeatingUnitSgroup) SgroupFactory.createSgroup(noamGroupConverterContext.getParent(), type);
    }

    /**
     * Adds what the common converter leaves out: the flip flag and the label as subscript.
     */
    @Override
    public void setTypeSpecificData(RepeatingUnit noamGroup, RepeatingUnitSgroup cclGroup) {
        super.setTypeSpecificData(noamGroup, cclGroup);
        if (noamGroup.isFlipped()) {
            cclGroup.setFlipped(true);
        }
        cclGroup.setSubscript(noamGroup.getRepetitionLabel().trim());
    }
}
