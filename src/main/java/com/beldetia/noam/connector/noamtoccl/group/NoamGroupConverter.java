/*
 * Sends a noam Group to a converter chosen by its runtime subtype, and builds a new converter with
 * the shared context on every call. The checks are tried in order and the first match wins. A
 * repeating unit that is a link node is only registered with the mediator and yields null. Other
 * repeating units first try conversion as a multiple group and fall back to a repeating-unit
 * Sgroup. Any subtype not listed throws IllegalArgumentException naming the group's reference id.
 */
package com.beldetia.noam.connector.noamtoccl.group;

import beldetia.struc.Sgroup;

import com.beldetia.noam.connector.Converter;
import com.beldetia.noam.model.Group;
import com.beldetia.noam.model.groups.Abbreviation;
import com.beldetia.noam.model.groups.AminoAcid;
import com.beldetia.noam.model.groups.Component;
import com.beldetia.noam.model.groups.Copolymer;
import com.beldetia.noam.model.groups.GeneralGroup;
import com.beldetia.noam.model.groups.Mixture;
import com.beldetia.noam.model.groups.MultipleGroup;
import com.beldetia.noam.model.groups.RepeatingUnit;

public final class NoamGroupConverter implements Converter<Group, Sgroup> {

    private final NoamGroupConverterContext context;

    public NoamGroupConverter(NoamGroupConverterContext context) {
        this.context = context;
    }

    @Override
    public Sgroup convert(Group noamGroup) {
        Sgroup cclGroup;
        if (noamGroup instanceof AminoAcid aminoAcid) {
            cclGroup = new NoamAminoAcidConverter(context).convert(aminoAcid);
        } else if (noamGroup instanceof Abbreviation abbreviation) {
            cclGroup = new NoamAbbreviationConverter(context).convert(abbreviation);
        } else if (noamGroup instanceof RepeatingUnit repeatingUnit) {
            // The link node is now recorded in the mediator; null tells the caller to add no
            // Sgroup for it.
            if (new LinkNodeHandler().handle(repeatingUnit, context.getMediator())) {
                return null;
            }
            cclGroup = new NoamMultipleGroupFromRUConverter(context).convert(repeatingUnit);
            // A null result means the unit is not converted as a multiple group, so the plain
            // repeating-unit conversion is used.
            if (cclGroup == null) {
                cclGroup = new NoamRepeatingUnitConverter(context).convert(repeatingUnit);
            }
        } else if (noamGroup instanceof MultipleGroup multipleGroup) {
            cclGroup = new NoamMultipleGroupConverter(context).convert(multipleGroup);
        } else if (noamGroup instanceof GeneralGroup generalGroup) {
            cclGroup = new NoamGeneralGroupConverter(context).convert(generalGroup);
        } else if (noamGroup instanceof Copolymer copolymer) {
            cclGroup = new NoamCopolymerConverter(context).convert(copolymer);
        } else if (noamGroup instanceof Mixture mixture) {
            cclGroup = new NoamMixtureConverter(context).convert(mixture);
        } else if (noamGroup instanceof Component component) {
            cclGroup = new NoamComponentConverter(context).convert(component);
        } else {
            throw new IllegalArgumentException(
                    "Unknown (noam)Group sub type. (group refId=" + noamGroup.getReferenceId() + ")");
        }
        return cclGroup;
    }
}
