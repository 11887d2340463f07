// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.groups;

import com.beldetia.noam.model.Structure;
import com.beldetia.noam.model.internal.groups.AbstractGroup;

/** A plain group of atoms, of a given kind. */
public class GeneralGroup extends AbstractGroup {
    private final Kind kind;

    /** Kinds of general group. */
    public enum Kind {
        GENERIC, MER, MONOMER, ANY
    }

    public GeneralGroup(String referenceId, Structure parent, Kind kind) {
        super(referenceId, parent);
        this.kind = kind;
    }

    public Kind getKind() {
        return kind;
    }
}
