package com.beldetia.noam.connector.noamtoccl.group;

import beldetia.struc.Sgroup;
import beldetia.struc.graphics.MBracket;

import com.beldetia.noam.connector.Converter;
import com.beldetia.noam.connector.noamtoccl.Mediator;
import com.beldetia.noam.model.Group;
import com.beldetia.noam.model.display.ChargeDisplayFlavor;

/**
 * Base of the group converters: creates the S-group, fills in its atoms and child S-groups, then
 * the type-specific data, the charge location and the brackets.
 *
 * @param <T> the NOAM group type
 * @param <U> the CCL S-group type
 */
abstract class NoamGroupConverterBase<T extends Group, U extends Sgroup> implements Converter<T, U> {

    protected final NoamGroupConverterContext noamGroupConverterContext;
    protected final Mediator mediator;

    NoamGroupConverterBase(NoamGroupConverterContext noamGroupConverterContext) {
        this.noamGroupConverterContext = noamGroupConverterContext;
        this.mediator = noamGroupConverterContext.getMediator();
    }

    public abstract U getGroup(T source);

    public abstract void setTypeSpecificData(T noamGroup, U cclGroup);

    /**
     * Child groups are mapped through the mediator, so they are registered too, and are added to
     * the parent molecule as well as to this S-group.
     *
     * @throws IllegalStateException when the S-group gets no atom and no child S-group, unless the
     *         context allows empty groups
     */
    @Override
    public U convert(T noamGroup) {
        U cclGroup = getGroup(noamGroup);
        cclGroup.setId(noamGroup.getReferenceId());
        noamGroup.getAtoms().map(mediator::map).forEach(cclGroup::add);
        beldetia.struc.Molecule parent = noamGroupConverterContext.getParent();
        for (Group child : noamGroup.getGroups()) {
            Sgroup cclChild = mediator.map(child, parent);
            if (cclChild != null) {
                cclGroup.addChildSgroup(cclChild);
                parent.addSgroup(cclChild, false);
            }
        }
        if (cclGroup.getAtomArray().length == 0 && cclGroup.getChildSgroupCount() == 0
                && !noamGroupConverterContext.isEmptyGroupCreationAllowed()) {
            throw new IllegalStateException("Sgroup is empty.");
        }
        setTypeSpecificData(noamGroup, cclGroup);
        mediator.getCustomDisplayProperties().getChargeDisplayFlavor(noamGroup)
                .ifPresent(flavor -> cclGroup.setChargeLocation(flavor == ChargeDisplayFlavor.ON_ATOMS ? 1 : 2));
        mediator.getNoamDocument().getDisplayProperties().getGroupDisplayProperties().getBrackets(noamGroup)
                .forEach(bracket -> mediator.map(bracket).ifPresent(cclBracket -> cclGroup.addBracket((MBracket) cclBracket)));
        return cclGroup;
    }
}
