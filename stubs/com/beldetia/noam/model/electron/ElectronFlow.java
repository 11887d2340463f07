// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.electron;

import com.beldetia.noam.model.Referenceable;
import com.beldetia.noam.model.geom.ArcParams;

import java.util.Optional;

/** An electron flow from an atom, bond or electron to an atom or bond, with an optional custom arc. */
public class ElectronFlow implements Referenceable {
    private final String referenceId;
    private final Referenceable source;
    private final Referenceable target;
    private final ElectronFlowType type;
    private ArcParams customArrow;

    public ElectronFlow(String referenceId, Referenceable source, Referenceable target, ElectronFlowType type) {
        this.referenceId = referenceId;
        this.source = source;
        this.target = target;
        this.type = type;
    }

    @Override
    public String getReferenceId() {
        return referenceId;
    }

    public Referenceable getSource() {
        return source;
    }

    public Referenceable getTarget() {
        return target;
    }

    public ElectronFlowType getType() {
        return type;
    }

    public Optional<ArcParams> getCustomArrow() {
        return Optional.ofNullable(customArrow);
    }

    public void setCustomArrow(ArcParams customArrow) {
        this.customArrow = customArrow;
    }
}
