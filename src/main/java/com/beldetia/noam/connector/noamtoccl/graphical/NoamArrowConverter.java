/*
 * Turns a model arrow into one CCL arrow polyline, or into nothing when neither end has a width.
 * convert reads both end styles, scales the head length and width by Dimension.DEFAULT_SCALE and
 * hands them to createArrow. createArrow picks one SketchArrowCCLFactory shape by a fixed order of
 * tests. Colour and thickness are set on the result afterwards.
 */
package com.beldetia.noam.connector.noamtoccl.graphical;

import beldetia.struc.MPoint;
import beldetia.struc.graphics.MPolyline;

import com.beldetia.noam.connector.SketchArrowCCLFactory;
import com.beldetia.noam.connector.noamtoccl.NoamConverterUtil;
import com.beldetia.noam.connector.noamtoccl.NoamPointConverter;
import com.beldetia.noam.model.graphical.Arrow;
import com.beldetia.noam.model.graphical.ArrowEndingStyle;
import com.beldetia.noam.model.graphical.LineStyle;
import com.beldetia.noam.tools.marvin.Dimension;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Converts an arrow into the CCL arrow polyline of the same kind, built by
 * {@link SketchArrowCCLFactory}: the inverse of the kinds SketchArrowNOAMFactory builds.
 */
class NoamArrowConverter extends NoamGraphicalConverterBase<Arrow, MPolyline> {

    private static final Logger LOGGER = LoggerFactory.getLogger(NoamArrowConverter.class);

    private final NoamPointConverter pointConverter = new NoamPointConverter();

    @Override
    protected Class<? extends Arrow> getNoamClass() {
        return Arrow.class;
    }

    /**
     * Only the line colour and thickness are taken from the line properties: the dashed style is
     * already an arrow kind, which sets its flag on the head end only.
     */
    @Override
    public Optional<MPolyline> convert(Arrow noamArrow) {
        Optional<ArrowEndingStyle> headStyle = noamArrow.getHead().getStyle();
        // A missing end style counts as width 0, the same as an explicit zero.
        double headWidth = headStyle.map(ArrowEndingStyle::getWidth).orElse(0.0);
        double tailWidth = noamArrow.getTail().getStyle().map(ArrowEndingStyle::getWidth).orElse(0.0);
        // With both widths zero the arrow has no ends and is only a line, so it is dropped with a
        // warning.
        if (0. == headWidth && 0. == tailWidth) {
            LOGGER.warn("Skipping conversion of arrow, since it has neither a head nor a tail width, so it is only a line.");
            return Optional.empty();
        }
        // Only the head style sets the size; the tail width only decides the skip above, so a
        // tail-only arrow gets length and width 0. Example: a head length of 20 with a scale of 10
        // gives 2.0.
        MPolyline polyline = createArrow(noamArrow, headStyle.map(ArrowEndingStyle::getLength).orElse(0.0) / Dimension.DEFAULT_SCALE,
                headWidth / Dimension.DEFAULT_SCALE);
        setLineColor(noamArrow, polyline);
        // Thickness is divided by the same scale; without a thickness the polyline keeps its own.
        noamArrow.getLineThickness()
            .map(thickness -> thickness / Dimension.DEFAULT_SCALE)
            .ifPresent(polyline::setThickness);
        return Optional.of(polyline);
    }

    private MPolyline createArrow(Arrow noamArrow, double length, double width) {
        SketchArrowCCLFactory factory = SketchArrowCCLFactory.INSTANCE;
        MPoint head = pointConverter.convert(noamArrow.getHead().getLocation());
        MPoint tail = pointConverter.convert(noamArrow.getTail().getLocation());
        // A missing line style becomes null, which matches neither CROSSED nor DASHED below.
        LineStyle lineStyle = noamArrow.getLineStyle().orElse(null);
        // The order settles overlapping kinds: crossed beats curved and curved beats dashed.
        // Equilibrium is tested before the DOUBLE type, so a double equilibrium arrow is never
        // built as retrosynthetic. Single is the fallback.
        if (lineStyle == LineStyle.CROSSED) {
            return factory.createCrossed(head, tail, length, width);
        } else if (noamArrow.getArcParams().isPresent()) {
            return factory.createCurved(head, tail, length, width, noamArrow.getArcParams().get().getArcAngle());
        } else if (lineStyle == LineStyle.DASHED) {
            return factory.createDashed(head, tail, length, width);
        } else if (NoamConverterUtil.isEquilibrium(noamArrow)) {
            return factory.createEquilibrium(head, tail, length, width);
        } else if (noamArrow.getArrowType() == Arrow.ArrowType.DOUBLE) {
            return factory.createRetrosynthetic(head, tail, length, width);
        } else if (NoamConverterUtil.isResonance(noamArrow)) {
            return factory.createResonance(head, tail, length, width);
        }
        return factory.createSingle(head, tail, length, width);
    }
}
