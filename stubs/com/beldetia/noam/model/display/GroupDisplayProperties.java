// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.display;

import com.beldetia.noam.model.Group;
import com.beldetia.noam.model.graphical.Bracket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The brackets drawn for each group. */
public class GroupDisplayProperties {
    private final Map<Group, List<Bracket>> brackets = new HashMap<>();

    public void addBracket(Group group, Bracket bracket) {
        brackets.computeIfAbsent(group, g -> new ArrayList<>()).add(bracket);
    }

    /** The group's brackets in insertion order; empty when it has none. */
    public List<Bracket> getBrackets(Group group) {
        return List.copyOf(brackets.getOrDefault(group, List.of()));
    }
}
