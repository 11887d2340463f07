// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.display;

import com.beldetia.noam.model.Reaction;
import com.beldetia.noam.model.graphical.Arrow;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/** The arrow drawn for each reaction. */
public class ReactionDisplayProperties {
    private final Map<Reaction, Arrow> arrows = new HashMap<>();

    public void setReactionArrow(Reaction reaction, Arrow arrow) {
        arrows.put(reaction, arrow);
    }

    public Optional<Arrow> getReactionArrow(Reaction reaction) {
        return Optional.ofNullable(arrows.get(reaction));
    }
}
