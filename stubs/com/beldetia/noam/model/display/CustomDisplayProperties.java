// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.display;

import com.beldetia.noam.model.Atom;
import com.beldetia.noam.model.BondLike;
import com.beldetia.noam.model.Group;
import com.beldetia.noam.model.attacheddata.AttachedData;
import com.beldetia.noam.model.geom.Point;
import com.beldetia.noam.model.text.FormattedText;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Per-element display settings of a document: atom charge locations and numbers, multicenter bond
 * end locations, attached data positions, and for groups the charge flavour, contraction, labels
 * and custom number. Getters give back what was set; empty when nothing is stored.
 */
public class CustomDisplayProperties {
    private final Map<Atom, CustomAtomDisplayProperties> atoms = new HashMap<>();
    private final Map<BondLike, CustomBondDisplayProperties> bonds = new HashMap<>();
    private final CustomAttachedDataDisplayProperties attachedData = new CustomAttachedDataDisplayProperties();
    private final Map<Group, ChargeDisplayFlavor> chargeDisplayFlavors = new HashMap<>();
    private final Set<Group> contracted = new HashSet<>();
    private final Map<Group, List<FormattedText>> formattedLabels = new HashMap<>();
    private final Map<Group, List<FormattedText>> formattedLeftLabels = new HashMap<>();
    private final Map<Group, CustomAtomNumber> groupNumbers = new HashMap<>();

    public Optional<CustomAtomDisplayProperties> getDisplayProperties(Atom atom) {
        return Optional.ofNullable(atoms.get(atom));
    }

    public void setChargeLocation(Atom atom, Point location) {
        atoms.computeIfAbsent(atom, a -> new CustomAtomDisplayProperties()).setChargeLocation(location);
    }

    public void setCustomAtomNumber(Atom atom, CustomAtomNumber number) {
        atoms.computeIfAbsent(atom, a -> new CustomAtomDisplayProperties()).setCustomAtomNumber(number);
    }

    public Optional<CustomBondDisplayProperties> getDisplayProperties(BondLike bond) {
        return Optional.ofNullable(bonds.get(bond));
    }

    public void setStartLocation(BondLike bond, Point location) {
        bonds.computeIfAbsent(bond, b -> new CustomBondDisplayProperties()).setStartLocation(location);
    }

    public void setEndLocation(BondLike bond, Point location) {
        bonds.computeIfAbsent(bond, b -> new CustomBondDisplayProperties()).setEndLocation(location);
    }

    /** Present once a position was set for this data. */
    public Optional<CustomAttachedDataDisplayProperties> getDisplayProperties(AttachedData data) {
        return attachedData.has(data) ? Optional.of(attachedData) : Optional.empty();
    }

    public void setAttachedDataPosition(AttachedData data, CustomAttachedDataDisplayProperties.AttachedDataPosition position) {
        attachedData.setAttachedDataPosition(data, position);
    }

    public void setChargeDisplayFlavor(Group group, ChargeDisplayFlavor flavor) {
        chargeDisplayFlavors.put(group, flavor);
    }

    public Optional<ChargeDisplayFlavor> getChargeDisplayFlavor(Group group) {
        return Optional.ofNullable(chargeDisplayFlavors.get(group));
    }

    /** Marks the group as shown contracted. */
    public void contract(Group group) {
        contracted.add(group);
    }

    public boolean isContracted(Group group) {
        return contracted.contains(group);
    }

    public void setFormattedLabel(Group group, List<FormattedText> label) {
        formattedLabels.put(group, List.copyOf(label));
    }

    /** Empty when the group has no formatted label. */
    public List<FormattedText> getFormattedLabel(Group group) {
        return formattedLabels.getOrDefault(group, List.of());
    }

    public void setFormattedLeftLabel(Group group, List<FormattedText> label) {
        formattedLeftLabels.put(group, List.copyOf(label));
    }

    /** Empty when the group has no formatted left label. */
    public List<FormattedText> getFormattedLeftLabel(Group group) {
        return formattedLeftLabels.getOrDefault(group, List.of());
    }

    public void setCustomAtomNumber(Group group, CustomAtomNumber number) {
        groupNumbers.put(group, number);
    }

    public Optional<CustomAtomNumber> getCustomAtomNumber(Group group) {
        return Optional.ofNullable(groupNumbers.get(group));
    }
}
