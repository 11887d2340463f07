// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.display;

import com.beldetia.noam.model.Bond;
import com.beldetia.noam.model.graphical.Color;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/** Thickness, style, colour and alignment per bond. */
public class BondDisplayProperties {
    private final Map<Bond, Double> thicknesses = new HashMap<>();
    private final Map<Bond, BondStyle> styles = new HashMap<>();
    private final Map<Bond, Color> colors = new HashMap<>();
    private final Map<Bond, BondAlignment> alignments = new HashMap<>();

    public void setBondThickness(Bond bond, double thickness) {
        thicknesses.put(bond, thickness);
    }

    public void setBondStyle(Bond bond, BondStyle style) {
        styles.put(bond, style);
    }

    public Optional<BondStyle> getBondStyle(Bond bond) {
        return Optional.ofNullable(styles.get(bond));
    }

    public void setBondColor(Bond bond, Color color) {
        colors.put(bond, color);
    }

    public void setBondAlignment(Bond bond, BondAlignment alignment) {
        alignments.put(bond, alignment);
    }

}
