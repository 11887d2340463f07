/*
 * Converts a noam Mixture into an Sgroup under the context's parent. The Sgroup is a FORMULATION
 * when every Component child has an order, and a MIXTURE otherwise. The component converter calls
 * the same ordering check to decide whether component subscripts carry their order.
 */
package com.beldetia.noam.connector.noamtoccl.group;

import beldetia.struc.Sgroup;
import beldetia.struc.SgroupFactory;
import beldetia.struc.SgroupType;

import com.beldetia.noam.model.Group;
import com.beldetia.noam.model.groups.Component;
import com.beldetia.noam.model.groups.Mixture;

class NoamMixtureConverter extends NoamGroupConverterBase<Mixture, Sgroup> {

    NoamMixtureConverter(NoamGroupConverterContext noamGroupConverterContext) {
        super(noamGroupConverterContext);
    }

    @Override
    public Sgroup getGroup(Mixture source) {
        SgroupType type = areComponentsOrdered(source) ? SgroupType.FORMULATION : SgroupType.MIXTURE;
        return SgroupFactory.createSgroup(noamGroupConverterContext.getParent(), type);
    }

    /**
     * Groups that are not Components are ignored. A mixture with no Component children counts as
     * ordered and so becomes a FORMULATION.
     */
    static boolean areComponentsOrdered(Mixture container) {
        for (Group group : container.getGroups()) {
            if (group instanceof Component component) {
                if (component.getOrder()
                             .isEmpty()) {
                    return false;
                }
            }

        }
        return true;
    }

    /**
     * Mixtures set no data beyond what the Sgroup type already carries.
     */
    @Override
    public void setTypeSpecificData(Mixture noamGroup, Sgroup cclGroup) {
    }
}
