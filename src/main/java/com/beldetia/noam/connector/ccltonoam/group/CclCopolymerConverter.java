package com.beldetia.noam.connector.ccltonoam.group;

import beldetia.struc.Sgroup;

import com.beldetia.noam.connector.ccltonoam.CclConverterMediator;
import com.beldetia.noam.model.Structure;
import com.beldetia.noam.model.groups.Copolymer;
import com.beldetia.noam.model.internal.groups.DefaultGroupFactory;

/**
 * Converts a copolymer Sgroup into a copolymer of the kind its type tells.
 */
class CclCopolymerConverter extends CclSgroupConverterBase<Sgroup, Copolymer> {

    CclCopolymerConverter(CclConverterMediator mediator, Structure parent) {
        super(mediator, parent);
    }

    @Override
    public Copolymer getGroup(Sgroup cclGroup) {
        Copolymer.Kind kind = switch (cclGroup.getSgroupType()) {
            case COPOLYMER_ALT -> Copolymer.Kind.ALTERNATING;
            case COPOLYMER_BLK -> Copolymer.Kind.BLOCK;
            case COPOLYMER_RAN -> Copolymer.Kind.RANDOM;
            default -> Copolymer.Kind.UNSPECIFIED;
        };
        return DefaultGroupFactory.INSTANCE.createCopolymer(getReferenceId(cclGroup), parent, kind);
    }

    @Override
    public void setTypeSpecificData(Sgroup cclGroup, Copolymer noamGroup) {
        // nothing to do: a CCL copolymer Sgroup carries no connectivity or crossing bonds
    }
}
