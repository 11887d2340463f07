/*
 * Converts a noam Component into a COMPONENT Sgroup under the context's parent. When the
 * component's parent is a Mixture whose Component groups all carry an order, the subscript is set
 * to the type's short name followed by the component's own order, so order 2 gives the short name
 * plus "2". Components outside such a mixture keep their subscript unset.
 */
package com.beldetia.noam.connector.noamtoccl.group;

import beldetia.struc.Sgroup;
import beldetia.struc.SgroupFactory;
import beldetia.struc.SgroupType;

import com.beldetia.noam.model.groups.Component;
import com.beldetia.noam.model.groups.Mixture;

class NoamComponentConverter extends NoamGroupConverterBase<Component, Sgroup> {

    NoamComponentConverter(NoamGroupConverterContext noamGroupConverterContext) {
        super(noamGroupConverterContext);
    }

    @Override
    public Sgroup getGroup(Component source) {
        return SgroupFactory.createSgroup(noamGroupConverterContext.getParent(),
                                          SgroupType.COMPONENT);
    }

    @Override
    public void setTypeSpecificData(Component noamGroup, Sgroup cclGroup) {
        if (noamGroup.getParent() instanceof Mixture mixture && NoamMixtureConverter.areComponentsOrdered(mixture)) {
            // The mixture check above requires every Component group of the mixture to have an
            // order.
            Integer order = noamGroup.getOrder()
                                     .orElseThrow();
            cclGroup.setSubscript(SgroupType.COMPONENT.getShortName() + order);
        }
    }
}
