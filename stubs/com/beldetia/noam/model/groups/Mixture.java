// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.groups;

import com.beldetia.noam.model.Structure;
import com.beldetia.noam.model.internal.groups.AbstractGroup;

/** A mixture; its components are its child groups. */
public class Mixture extends AbstractGroup {
    public Mixture(String referenceId, Structure parent) {
        super(referenceId, parent);
    }
}
