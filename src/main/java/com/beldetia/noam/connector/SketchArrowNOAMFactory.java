/*
 * Builds NOAM Arrow model objects for the same arrow kinds as SketchArrowCCLFactory, as a
 * stateless enum singleton. Each method converts the head and tail MPoints to model points through
 * CclConverterUtil. It then lets DefaultGraphicalElementFactory create the arrow with a SINGLE or
 * DOUBLE type, and attaches ending styles and a line style or an arc. Every length and width is
 * multiplied by Dimension.DEFAULT_SCALE before it reaches a style, so callers pass unscaled sizes.
 */
package com.beldetia.noam.connector;

import beldetia.struc.MPoint;

import com.beldetia.noam.connector.ccltonoam.CclConverterUtil;
import com.beldetia.noam.model.geom.CircleParams;
import com.beldetia.noam.model.graphical.Arrow;
import com.beldetia.noam.model.graphical.ArrowEnding;
import com.beldetia.noam.model.graphical.ArrowEndingStyle;
import com.beldetia.noam.model.graphical.LineStyle;
import com.beldetia.noam.model.internal.graphical.DefaultGraphicalElementFactory;
import com.beldetia.noam.tools.marvin.Dimension;

public enum SketchArrowNOAMFactory {
    INSTANCE;

    public Arrow createSingle(String id, MPoint head, MPoint tail, double arrowLength, double arrowWidth) {
        return createBasicConfig(id, head, tail, arrowLength, arrowWidth);
    }

    public Arrow createCrossed(String id, MPoint head, MPoint tail, double arrowLength, double arrowWidth) {
        Arrow arrow = createBasicConfig(id, head, tail, arrowLength, arrowWidth);
        arrow.setLineStyle(LineStyle.CROSSED);

        return arrow;
    }

    /**
     * The arc is computed from the tail location to the head location after the arrow exists, so
     * it uses the converted model points rather than the raw MPoints.
     */
    public Arrow createCurved(String id, MPoint head, MPoint tail, double arrowLength, double arrowWidth, double arcAngle) {
        Arrow arrow = createBasicConfig(id, head, tail, arrowLength, arrowWidth);

        CircleParams circleParams = CircleParams.create(arrow.getTail().getLocation(), arrow.getHead().getLocation(), arcAngle);
        arrow.setArcParams(circleParams);

        return arrow;
    }

    public Arrow createDashed(String id, MPoint head, MPoint tail, double arrowLength, double arrowWidth) {
        Arrow arrow = createBasicConfig(id, head, tail, arrowLength, arrowWidth);

        arrow.setLineStyle(LineStyle.DASHED);

        return arrow;
    }

    /**
     * The arrow keeps the SINGLE type, but the tail gets its own block style, built separately
     * from the head's. Both ends therefore carry the same length, width, type and alignment.
     */
    public Arrow createResonance(String id, MPoint head, MPoint tail, double arrowLength, double arrowWidth) {
        Arrow arrow = createBasicConfig(id, head, tail, arrowLength, arrowWidth);
        ArrowEndingStyle tailStyle = createBasicStyle(arrowLength, arrowWidth);
        arrow.getTail().setStyle(tailStyle);

        return arrow;
    }

    public Arrow createRetrosynthetic(String id, MPoint head, MPoint tail, double arrowLength, double arrowWidth) {
        // Only the head gets the open, both-sided ending here; the tail gets no style from this
        // method.
        Arrow arrow = createShape(id, head, tail, Arrow.ArrowType.DOUBLE);

        ArrowEndingStyle style = new ArrowEndingStyle(arrowLength * Dimension.DEFAULT_SCALE,
                arrowWidth * Dimension.DEFAULT_SCALE,
                ArrowEndingStyle.Type.OPEN,
                ArrowEndingStyle.Alignment.BOTH);
        arrow.getHead().setStyle(style);

        return arrow;
    }

    public Arrow createEquilibrium(String id, MPoint head, MPoint tail, double arrowLength, double arrowWidth) {
        // One open, left-aligned style is applied to both head and tail, so the two ends share
        // length, width, type and alignment.
        Arrow arrow = createShape(id, head, tail, Arrow.ArrowType.DOUBLE);

        ArrowEndingStyle style = new ArrowEndingStyle(arrowLength * Dimension.DEFAULT_SCALE,
                arrowWidth * Dimension.DEFAULT_SCALE,
                ArrowEndingStyle.Type.OPEN,
                ArrowEndingStyle.Alignment.LEFT);
        arrow.getHead().setStyle(style);
        arrow.getTail().setStyle(style);

        return arrow;
    }

    /**
     * This is the shared base for single, crossed, curved, dashed and resonance arrows: a SINGLE
     * arrow with a block-style head.
     */
    private Arrow createBasicConfig(String id, MPoint head, MPoint tail, double arrowLength, double arrowWidth) {
        Arrow arrow = createShape(id, head, tail, Arrow.ArrowType.SINGLE);
        ArrowEndingStyle style = createBasicStyle(arrowLength, arrowWidth);
        arrow.getHead().setStyle(style);
        return arrow;
    }

    /**
     * Public, so callers can build an arrow of any ArrowType; no ending style is set here.
     */
    public Arrow createShape(String id, MPoint head, MPoint tail, Arrow.ArrowType arrowType) {
        ArrowEnding headPoint = new ArrowEnding(CclConverterUtil.INSTANCE.toPoint(head));
        ArrowEnding tailPoint = new ArrowEnding(CclConverterUtil.INSTANCE.toPoint(tail));

        return DefaultGraphicalElementFactory.INSTANCE.createArrow(id, headPoint, tailPoint, arrowType);
    }

    /**
     * For example, length 2 and width 1 become 2 × DEFAULT_SCALE and 1 × DEFAULT_SCALE, with type
     * BLOCK and alignment BOTH.
     */
    private ArrowEndingStyle createBasicStyle(double arrowLength, double arrowWidth) {
        return new ArrowEndingStyle(arrowLength * Dimension.DEFAULT_SCALE,
                arrowWidth * Dimension.DEFAULT_SCALE,
                ArrowEndingStyle.Type.BLOCK,
                ArrowEndingStyle.Alignment.BOTH);
    }


}
