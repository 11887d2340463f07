/*
 * Builds MPolyline arrow shapes for several sketch arrow kinds from a head and a tail point, as
 * one stateless enum instance. Every public method starts from createSingle, which makes a
 * two-point polyline marked as an arrow and sizes end 1. It then sets numeric arrow flags as given
 * and, for equilibrium, resonance and retrosynthetic arrows, sizes end 0 too.
 */
package com.beldetia.noam.connector;

import beldetia.struc.MPoint;
import beldetia.struc.graphics.MPolyline;

public enum SketchArrowCCLFactory {
    INSTANCE;

    /**
     * Sizes only end 1; end 0 keeps the polyline's default size.
     */
    public MPolyline createSingle(final MPoint head, final MPoint tail, double arrowLength, double arrowWidth) {
        MPolyline pebbleArrow = create(head, tail);
        setLengthAndWidth(pebbleArrow, 1, arrowLength, arrowWidth);

        return pebbleArrow;
    }

    public MPolyline createCrossed(final MPoint head, final MPoint tail, double arrowLength, double arrowWidth) {
        final MPolyline pebbleArrow = createSingle(head, tail, arrowLength, arrowWidth);
        pebbleArrow.setArrowFlags(1, 64);

        return pebbleArrow;
    }

    public MPolyline createCurved(final MPoint head, final MPoint tail, double arrowLength, double arrowWidth, double arcAngle) {
        final MPolyline pebbleArrow = createSingle(head, tail, arrowLength, arrowWidth);
        // The flag value and the arc angle are both set on the same polyline after end 1 has been
        // sized.
        pebbleArrow.setArrowFlags(1, 128);
        pebbleArrow.setArcAngle(arcAngle);
        return pebbleArrow;
    }

    public MPolyline createDashed(final MPoint head, final MPoint tail, double arrowLength, double arrowWidth) {
        final MPolyline pebbleArrow = createSingle(head, tail, arrowLength, arrowWidth);
        pebbleArrow.setArrowFlags(1, 32);

        return pebbleArrow;
    }

    public MPolyline createEquilibrium(final MPoint head, final MPoint tail, double arrowLength, double arrowWidth) {
        final MPolyline pebbleArrow = createSingle(head, tail, arrowLength, arrowWidth);

        pebbleArrow.setArrowFlags(1, 16);
        // End 0 gets the same length and width as end 1 before flag value 1 is set on it, so both
        // ends match in size.
        setLengthAndWidth(pebbleArrow, 0, arrowLength, arrowWidth);
        pebbleArrow.setArrowFlags(0, 1);

        return pebbleArrow;
    }

    public MPolyline createResonance(final MPoint head, final MPoint tail, double arrowLength, double arrowWidth) {
        final MPolyline pebbleArrow = createSingle(head, tail, arrowLength, arrowWidth);
        setLengthAndWidth(pebbleArrow, 0, arrowLength, arrowWidth);

        pebbleArrow.setArrowFlags(0, 1);

        return pebbleArrow;
    }

    public MPolyline createRetrosynthetic(final MPoint head, final MPoint tail, double arrowLength, double arrowWidth) {
        final MPolyline pebbleArrow = createSingle(head, tail, arrowLength, arrowWidth);
        pebbleArrow.setArrowFlags(1, 8);

        // Same effect as setLengthAndWidth on end 0: width first, then length.
        pebbleArrow.setArrowWidth(0, arrowWidth);
        pebbleArrow.setArrowLength(0, arrowLength);

        pebbleArrow.setArrowFlags(0, 1);

        return pebbleArrow;
    }


    private MPolyline create(MPoint head, MPoint tail) {
        // The tail is passed first and the head second, so the polyline runs from tail to head.
        final MPolyline pebbleArrow = new MPolyline(tail, head);
        pebbleArrow.setArrow(true);
        return pebbleArrow;
    }

    /**
     * atEnd is the end index the two setters address; the callers here pass only 0 or 1.
     */
    private void setLengthAndWidth(MPolyline pebbleArrow, int atEnd, double arrowLength, double arrowWidth) {
        pebbleArrow.setArrowWidth(atEnd, arrowWidth);
        pebbleArrow.setArrowLength(atEnd, arrowLength);
    }


}
