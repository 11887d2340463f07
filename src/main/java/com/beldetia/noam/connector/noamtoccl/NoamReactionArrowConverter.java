package com.beldetia.noam.connector.converters;

import beldetia.struc.MPoint;
import beldetia.struc.graphics.MRArrow;

import com.beldetia.noam.connector.Converter;
import com.beldetia.noam.model.graphical.Arrow;

/**
 * Converts a model arrow to a reaction arrow; start point is the tail and end point is the head.
 */
class ReactionArrowConverter implements Converter<Arrow, MRArrow> {

    private final PointConverter pointConverter = new PointConverter();

    @Override
    public MRArrow convert(Arrow noamArrow) {
        MPoint pointEnd = pointConverter.convert(noamArrow.getHead().getLocation());
        MPoint pointStart = pointConverter.convert(noamArrow.getTail().getLocation());
        MRArrow mrArrow = new MRArrow(pointStart, pointEnd);
        // Always marked as an arrow, whatever the model type.
        mrArrow.setArrow(true);
        mrArrow.setType(getMRArrowType(noamArrow));
        return mrArrow;
    }

    /**
     * Type codes must agree with ReactionConverter, which also uses 3 for EQUILIBRIUM; any
     * unlisted type falls back to 0.
     */
    private int getMRArrowType(Arrow arrow) {
        Arrow.ArrowType type = arrow.getArrowType();
        if (type == Arrow.ArrowType.DOUBLE) {
            return 2;
        } else if (type == Arrow.ArrowType.EQUILIBRIUM) {
            return 3;
        } else if (type == Arrow.ArrowType.RESONANCE) {
            return 1;
        }
        return 0;
    }
}
