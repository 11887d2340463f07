// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.groups;

import com.beldetia.noam.model.Structure;
import com.beldetia.noam.model.internal.groups.AbstractGroup;

import java.util.Optional;

/** A component of a mixture, with an optional order. */
public class Component extends AbstractGroup {
    private Integer order;

    public Component(String referenceId, Structure parent) {
        super(referenceId, parent);
    }

    public Optional<Integer> getOrder() {
        return Optional.ofNullable(order);
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
