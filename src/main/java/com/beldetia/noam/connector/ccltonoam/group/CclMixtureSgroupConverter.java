/*
 * Converts mixture and formulation Sgroups into a NOAM Mixture under the parent structure. The
 * shared base flow does all the work, since a Mixture carries no type-specific data.
 */
package com.beldetia.noam.connector.ccltonoam.group;

import beldetia.struc.Sgroup;

import com.beldetia.noam.connector.ccltonoam.CclConverterMediator;
import com.beldetia.noam.model.Structure;
import com.beldetia.noam.model.groups.Mixture;
import com.beldetia.noam.model.internal.groups.DefaultGroupFactory;

class CclMixtureSgroupConverter extends CclSgroupConverterBase<Sgroup, Mixture> {

    CclMixtureSgroupConverter(CclConverterMediator mediator, Structure parent) {
        super(mediator, parent);
    }

    @Override
    public Mixture getGroup(Sgroup cclGroup) {
        // getReferenceId falls back to the mediator's next group id when the Sgroup has no id.
        return DefaultGroupFactory.INSTANCE.createMixture(getReferenceId(cclGroup), parent);
    }

    @Override
    public void setTypeSpecificData(Sgroup cclGroup, Mixture noamGroup) {
        // nothing to do
    }
}
