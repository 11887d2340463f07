// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.groups;

import com.beldetia.noam.model.Structure;
import com.beldetia.noam.model.internal.groups.AbstractGroup;

/** A group shown once and counted several times (multiplicity 1 until set). */
public class MultipleGroup extends AbstractGroup {
    private float multiplicity = 1;

    public MultipleGroup(String referenceId, Structure parent) {
        super(referenceId, parent);
    }

    public float getMultiplicity() {
        return multiplicity;
    }

    public void setMultiplicity(float multiplicity) {
        this.multiplicity = multiplicity;
    }
}
