/*
 * Fills in the superatom case for CclSuperatomSgroupConverterBase. getGroup builds the
 * abbreviation, and setTypeSpecificData leaves the rest to the base's shared superatom conversion,
 * as the amino acid converter does.
 */
package com.beldetia.noam.connector.ccltonoam.group;

import beldetia.struc.sgroup.SuperatomSgroup;

import com.beldetia.noam.connector.ccltonoam.CclConverterMediator;
import com.beldetia.noam.model.Structure;
import com.beldetia.noam.model.groups.Abbreviation;
import com.beldetia.noam.model.internal.groups.DefaultGroupFactory;

/**
 * Converts a superatom Sgroup into an abbreviation named by its subscript.
 */
class CclSuperatomSgroupConverter extends CclSuperatomSgroupConverterBase<SuperatomSgroup, Abbreviation> {

    CclSuperatomSgroupConverter(CclConverterMediator mediator, Structure parent, boolean contracted) {
        super(mediator, parent, contracted);
    }

    @Override
    public Abbreviation getGroup(SuperatomSgroup cclGroup) {
        // The subscript is passed as it is, with no fallback when it is null or empty.
        return DefaultGroupFactory.INSTANCE.createAbbreviation(getReferenceId(cclGroup), parent, cclGroup.getSubscript());
    }

    @Override
    public void setTypeSpecificData(SuperatomSgroup cclGroup, Abbreviation noamGroup) {
        convertSuperatomSgroup(cclGroup, noamGroup);
    }
}
