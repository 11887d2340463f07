// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.graphical;

import com.beldetia.noam.model.geom.CircleParams;
import com.beldetia.noam.model.internal.graphical.AbstractLineShape;

/** A circular arc line. */
public class Arc extends AbstractLineShape {
    private final CircleParams arcParams;

    public Arc(String referenceId, CircleParams arcParams) {
        super(referenceId);
        this.arcParams = arcParams;
    }

    public CircleParams getArcParams() {
        return arcParams;
    }
}
