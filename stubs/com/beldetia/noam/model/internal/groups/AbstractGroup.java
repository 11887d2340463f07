// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.internal.groups;

import com.beldetia.noam.model.Group;
import com.beldetia.noam.model.Structure;
import com.beldetia.noam.model.internal.AbstractStructure;

/** A group's members and its parent. */
public abstract class AbstractGroup extends AbstractStructure implements Group {
    private final Structure parent;

    protected AbstractGroup(String referenceId, Structure parent) {
        super(referenceId);
        this.parent = parent;
    }

    @Override
    public Structure getParent() {
        return parent;
    }
}
