// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.display;

/** The document's display properties of atoms, bonds, groups and reactions. */
public class DisplayProperties {
    private final AtomDisplayProperties atomDisplayProperties = new AtomDisplayProperties();
    private final BondDisplayProperties bondDisplayProperties = new BondDisplayProperties();
    private final GroupDisplayProperties groupDisplayProperties = new GroupDisplayProperties();
    private final ReactionDisplayProperties reactionDisplayProperties = new ReactionDisplayProperties();

    public AtomDisplayProperties getAtomDisplayProperties() {
        return atomDisplayProperties;
    }

    public BondDisplayProperties getBondDisplayProperties() {
        return bondDisplayProperties;
    }

    public GroupDisplayProperties getGroupDisplayProperties() {
        return groupDisplayProperties;
    }

    public ReactionDisplayProperties getReactionDisplayProperties() {
        return reactionDisplayProperties;
    }
}
