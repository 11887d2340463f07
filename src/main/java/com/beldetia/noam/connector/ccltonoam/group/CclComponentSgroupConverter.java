/*
 * Converts a component Sgroup into a NOAM Component. The Component is created with the Sgroup's
 * id, or a mediator-issued id when the Sgroup has none, under the parent structure. The base
 * convert flow then adds its members, and setTypeSpecificData adds the order for ordered
 * components.
 */
package com.beldetia.noam.connector.ccltonoam.group;

import beldetia.struc.Sgroup;

import com.beldetia.noam.connector.ccltonoam.CclConverterMediator;
import com.beldetia.noam.model.Structure;
import com.beldetia.noam.model.groups.Component;
import com.beldetia.noam.model.internal.groups.DefaultGroupFactory;

class CclComponentSgroupConverter extends CclSgroupConverterBase<Sgroup, Component> {

    CclComponentSgroupConverter(CclConverterMediator mediator, Structure parent) {
        super(mediator, parent);
    }

    @Override
    public Component getGroup(Sgroup cclGroup) {
        return DefaultGroupFactory.INSTANCE.createComponent(getReferenceId(cclGroup), parent);
    }

    @Override
    public void setTypeSpecificData(Sgroup cclGroup, Component noamGroup) {
        // the order of an ordered component is read from its subscript, after the first character
        if (cclGroup.isOrderedComponentSgroup()) {
            try {
                // The subscript is read after its first character, so a subscript such as "c3"
                // gives "3" and order 3. A remainder that is not a number leaves the order unset.
                noamGroup.setOrder(Integer.parseInt(cclGroup.getSubscript().substring(1)));
            } catch (NumberFormatException ignored) {
                // ignore parsing problems with component order
            }
        }
    }
}
