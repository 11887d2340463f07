package com.beldetia.noam.connector.ccltonoam.group;

import beldetia.struc.Sgroup;

import com.beldetia.noam.connector.ccltonoam.CclConverterMediator;
import com.beldetia.noam.model.Structure;
import com.beldetia.noam.model.groups.GeneralGroup;
import com.beldetia.noam.model.internal.groups.DefaultGroupFactory;

/**
 * Converts a generic, MER, monomer or ANY Sgroup into a general group of the same kind.
 */
class CclSgroupConverter extends CclSgroupConverterBase<Sgroup, GeneralGroup> {

    CclSgroupConverter(CclConverterMediator mediator, Structure parent) {
        super(mediator, parent);
    }

    @Override
    public GeneralGroup getGroup(Sgroup cclGroup) {
        // The four Sgroup types and the four kinds share their names.
        GeneralGroup.Kind kind = GeneralGroup.Kind.valueOf(cclGroup.getSgroupType().name());
        return DefaultGroupFactory.INSTANCE.createGeneralGroup(getReferenceId(cclGroup), parent, kind);
    }

    @Override
    public void setTypeSpecificData(Sgroup cclGroup, GeneralGroup noamGroup) {
        // nothing to do: the kind is all a general group carries
    }
}
