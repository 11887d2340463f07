// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.graphical;

import com.beldetia.noam.model.geom.CircleParams;
import com.beldetia.noam.model.internal.graphical.AbstractLineShape;

import java.util.Optional;

/**
 * An arrow from its tail to its head. SINGLE or DOUBLE line; equilibrium, resonance,
 * retrosynthetic, crossed, dashed and curved arrows are told apart by the ending styles, the line
 * style and the arc (see the connector's SketchArrowNOAMFactory).
 */
public class Arrow extends AbstractLineShape {
    private final ArrowEnding head;
    private final ArrowEnding tail;
    private final ArrowType arrowType;
    private CircleParams arcParams;

    /** Number of lines of the arrow. */
    public enum ArrowType {
        SINGLE, DOUBLE
    }

    public Arrow(String referenceId, ArrowEnding head, ArrowEnding tail, ArrowType arrowType) {
        super(referenceId);
        this.head = head;
        this.tail = tail;
        this.arrowType = arrowType;
    }

    public ArrowEnding getHead() {
        return head;
    }

    public ArrowEnding getTail() {
        return tail;
    }

    public ArrowType getArrowType() {
        return arrowType;
    }

    /** Present for a curved arrow. */
    public Optional<CircleParams> getArcParams() {
        return Optional.ofNullable(arcParams);
    }

    public void setArcParams(CircleParams arcParams) {
        this.arcParams = arcParams;
    }
}
