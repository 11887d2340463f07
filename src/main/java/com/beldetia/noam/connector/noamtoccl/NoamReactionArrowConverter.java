/*
 * Builds a reaction arrow from a document arrow. The result is a line from the tail location to
 * the head location with a numeric arrow type, and it also gets head length and width divided by
 * Dimension.DEFAULT_SCALE when a head style is present. NoamReactionConverter creates one of these
 * for each reaction that has a display arrow.
 */
package com.beldetia.noam.connector.noamtoccl;

import beldetia.struc.MPoint;
import beldetia.struc.graphics.MRArrow;

import com.beldetia.noam.connector.Converter;
import com.beldetia.noam.model.graphical.Arrow;
import com.beldetia.noam.tools.marvin.Dimension;

class NoamReactionArrowConverter implements Converter<Arrow, MRArrow> {

    private final NoamPointConverter pointConverter = new NoamPointConverter();

    @Override
    public MRArrow convert(Arrow noamArrow) {
        MPoint pointEnd = pointConverter.convert(noamArrow.getHead().getLocation());
        MPoint pointStart = pointConverter.convert(noamArrow.getTail().getLocation());
        // The head location is read first, but the line still runs from the tail point to the head
        // point.
        MRArrow mrArrow = new MRArrow(pointStart, pointEnd);
        mrArrow.setArrow(true);
        mrArrow.setType(getMRArrowType(noamArrow));
        // The head size lives in the head style, scaled like SketchArrowNOAMFactory scales it.
        noamArrow.getHead().getStyle().ifPresent(style -> {
            mrArrow.setArrowLength(1, style.getLength() / Dimension.DEFAULT_SCALE);
            mrArrow.setArrowWidth(1, style.getWidth() / Dimension.DEFAULT_SCALE);
        });
        return mrArrow;
    }

    /**
     * Type codes must agree with NoamReactionConverter, which also uses 3 for EQUILIBRIUM; any
     * unlisted type falls back to 0.
     */
    private int getMRArrowType(Arrow arrow) {
        Arrow.ArrowType type = arrow.getArrowType();
        // The checks run in order: DOUBLE that is not an equilibrium gives 2, any equilibrium
        // gives 3 whatever its type, and then a resonance arrow gives 1. For example, a DOUBLE
        // arrow that isEquilibrium accepts gives 3, not 2.
        if (type == Arrow.ArrowType.DOUBLE && !NoamConverterUtil.isEquilibrium(arrow)) {
            return 2;
        } else if (NoamConverterUtil.isEquilibrium(arrow)) {
            return 3;
        } else if (NoamConverterUtil.isResonance(arrow)) {
            return 1;
        }
        return 0;
    }
}
