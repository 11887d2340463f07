/*
 * Recognises repeating units that are link nodes and registers each one with the mediator under
 * the unit's first atom, instead of converting it to an Sgroup. A unit qualifies only when
 * LINK_NODE is among its MDL conventions and its label has the form "1-" plus digits: "1-4"
 * passes, while "2-4" or "1-n" do not. The method returns true only when it registers the unit.
 */
package com.beldetia.noam.connector.noamtoccl.group;

import com.beldetia.noam.connector.noamtoccl.Mediator;
import com.beldetia.noam.model.Atom;
import com.beldetia.noam.model.groups.MdlConventionRU;
import com.beldetia.noam.model.groups.RepeatingUnit;

import java.util.List;
import java.util.regex.Pattern;

class LinkNodeHandler {
    boolean handle(RepeatingUnit repeatingUnit, Mediator mediator) {
        List<Atom> atoms = repeatingUnit.getAtoms()
                                        .toList();
        if (isLinkNode(repeatingUnit)) {
            mediator.addLinkNode(atoms.get(0), repeatingUnit);
            return true;
        }
        return false;
    }

    private boolean isLinkNode(RepeatingUnit ru) {
        return ru.getMdlConvention()
                 .stream()
                 .anyMatch(c -> c == MdlConventionRU.LINK_NODE) && isValidLabel(ru.getRepetitionLabel());
    }

    private boolean isValidLabel(String repetitionLabel) {
        // The whole label must match, so "1-4x" is rejected.
        return Pattern.matches("1-[0-9]+", repetitionLabel);
    }

}
