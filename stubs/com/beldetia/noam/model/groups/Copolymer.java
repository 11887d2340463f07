// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.groups;

import com.beldetia.noam.model.Structure;
import com.beldetia.noam.model.internal.groups.AbstractRepeatingGroup;

/** A copolymer of its child groups. */
public class Copolymer extends AbstractRepeatingGroup {
    private final Kind kind;

    /** How the units alternate. */
    public enum Kind {
        UNSPECIFIED, ALTERNATING, BLOCK, RANDOM
    }

    public Copolymer(String referenceId, Structure parent, Kind kind) {
        super(referenceId, parent);
        this.kind = kind;
    }

    public Kind getKind() {
        return kind;
    }
}
