/*
 * Fills in the amino acid case for CclSuperatomSgroupConverterBase. getGroup creates the NOAM
 * group, and setTypeSpecificData fills it through the base's shared superatom conversion, the same
 * step the abbreviation converter uses.
 */
package com.beldetia.noam.connector.ccltonoam.group;

import beldetia.struc.sgroup.AminoAcidSgroup;

import com.beldetia.noam.connector.ccltonoam.CclConverterMediator;
import com.beldetia.noam.model.Structure;
import com.beldetia.noam.model.groups.AminoAcid;
import com.beldetia.noam.model.internal.groups.DefaultGroupFactory;

/**
 * Converts an amino acid Sgroup into an amino acid named by its three-letter name, else by its
 * one-letter name.
 */
class CclAminoAcidSgroupConverter extends CclSuperatomSgroupConverterBase<AminoAcidSgroup, AminoAcid> {

    /**
     * The contracted flag is handed unchanged to the base class.
     */
    CclAminoAcidSgroupConverter(CclConverterMediator mediator, Structure parent, boolean contracted) {
        super(mediator, parent, contracted);
    }

    @Override
    public AminoAcid getGroup(AminoAcidSgroup cclGroup) {
        // A null three-letter name falls back to the one-letter name, which may itself be null. An
        // empty three-letter name is not null and is kept.
        String name = cclGroup.getThreeLetterName() != null ? cclGroup.getThreeLetterName() : cclGroup.getOneLetterName();
        return DefaultGroupFactory.INSTANCE.createAminoAcid(getReferenceId(cclGroup), parent, name);
    }

    @Override
    public void setTypeSpecificData(AminoAcidSgroup cclGroup, AminoAcid noamGroup) {
        convertSuperatomSgroup(cclGroup, noamGroup);
    }
}
