package com.beldetia.noam.connector.noamtoccl.group;

import beldetia.struc.SgroupFactory;
import beldetia.struc.SgroupType;
import beldetia.struc.sgroup.AminoAcidSgroup;
import beldetia.struc.sgroup.SuperatomSgroup;

import com.beldetia.noam.model.groups.Abbreviation;

/**
 * Converts an amino acid like an abbreviation, into an amino acid S-group named by its one- or
 * three-letter name.
 */
class NoamAminoAcidConverter extends NoamAbbreviationConverter {

    NoamAminoAcidConverter(NoamGroupConverterContext noamGroupConverterContext) {
        super(noamGroupConverterContext);
    }

    @Override
    public SuperatomSgroup getGroup(Abbreviation source) {
        return (AminoAcidSgroup) SgroupFactory.createSgroup(noamGroupConverterContext.getParent(), SgroupType.AMINOACID);
    }

    /**
     * A name of any other length than one or three letters is not set.
     */
    @Override
    void setName(String name, SuperatomSgroup cclGroup) {
        if (name.length() == 1) {
            ((AminoAcidSgroup) cclGroup).setOneLetterName(name);
        } else if (name.length() == 3) {
            ((AminoAcidSgroup) cclGroup).setThreeLetterName(name);
        }
    }
}
