/*
 * Turns a document arrow into a two-point polyline with arrow heads, or into an empty result when
 * neither the head nor the tail has a width. convert first builds the line, the head size and the
 * type flags, then adds the tail length and width, the arc angle and the head alignment, and
 * finally the colours, thickness and style from the shared base class. Index 1 of the flag, length
 * and width setters is the head end and index 0 is the tail end. Later steps read and rewrite
 * flags that earlier steps set, so the order inside convert matters.
 */
package com.beldetia.noam.connector.converters.graphical;

import beldetia.struc.MPoint;
import beldetia.struc.graphics.MPolyline;

import com.beldetia.noam.connector.converters.PointConverter;
import com.beldetia.noam.model.geom.Arc;
import com.beldetia.noam.model.geom.Arc2D;
import com.beldetia.noam.model.graphical.Arrow;
import com.beldetia.noam.model.graphical.ArrowHead;
import com.beldetia.noam.tools.marvin.Dimension;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class ArrowConverter extends GraphicalConverterBase<Arrow,MPolyline> {
    private static final Logger LOGGER = LoggerFactory.getLogger(ArrowConverter.class);

    private final PointConverter pointConverter = new PointConverter();

    @Override
    protected Class<? extends Arrow> getNoamClass() {
        return Arrow.class;
    }

    @Override
    public Optional<MPolyline> convert(Arrow noamArrow) {
        // Example: a head width of 0 with no tail width (read as 0.0) gives an empty result, while
        // a head width of 0 with a tail width of 1.5 is still converted.
        if (isNonArrow(noamArrow)) {
            LOGGER.warn("Skipping conversion of arrow, since it doesn't meet the requirements. (It should have a head-width or a tail-width. Whithout these it is only a line, " +
                    "which does not specify if it is a 2 point poly-line or an arc.)");
            return Optional.empty();
        }
        MPolyline arrow = createArrowAsPolyLine(noamArrow);
        // These run after createArrowAsPolyLine because setTailLength and setTailWidth copy the
        // head flags already chosen from the arrow type into the tail.
        noamArrow.getTail().getLength().ifPresent(tailLength -> setTailLength(arrow, tailLength));
        noamArrow.getTail().getWidth().ifPresent(tailWidth -> setTailWidth(arrow, tailWidth));
        noamArrow.getArc().ifPresent(arc -> setArc(arrow, arc));

        // Alignment comes after the tail steps because it adds its bit to the tail flags only when
        // they are non-zero, and only the tail steps can make them non-zero.
        noamArrow.getHead().getAlignment().ifPresent(arrowHeadAlignment -> setArrowHeadAlignment(arrow, arrowHeadAlignment));

        setShapeProperties(noamArrow, arrow);
        setPolyLineProperties(noamArrow, arrow);
        return Optional.of(arrow);
    }

    /**
     * Only LEFT and RIGHT set a bit; any other alignment leaves the flags as they are.
     */
    private void setArrowHeadAlignment(MPolyline arrow, ArrowHead.Alignment alignment) {
        switch(alignment) {
            case LEFT: setAlignmentFlag(arrow, 2); break;
            case RIGHT: setAlignmentFlag(arrow, 4); break;
        }
    }

    private void setAlignmentFlag(MPolyline arrow, int alignmentFlag) {
        assert (alignmentFlag == 4 || alignmentFlag == 2);
        // OR keeps the type bits, so head flags of 16 with LEFT become 18. Tail flags that are
        // still 0 stay 0, so an arrow with no tail settings gets no tail alignment.
        arrow.setArrowFlags(1, arrow.getArrowFlags(1) | alignmentFlag);
        if (arrow.getArrowFlags(0) != 0) {
            arrow.setArrowFlags(0, arrow.getArrowFlags(0) | alignmentFlag);
        }
    }

    private boolean isNonArrow(Arrow noamArrow) {
        final double tailWidth = noamArrow.getTail().getWidth().orElse(0.0);
        final double headWidth = noamArrow.getHead().getWidth();
        // The comparison with zero is exact, so any non-zero width, however small, counts as an
        // arrow.
        return 0. == headWidth && 0. == tailWidth;
    }

    private void setArc(MPolyline arrow, Arc arc) {
        arrow.setArcAngle(((Arc2D) arc).getArcAngle());
    }

    private void setTailWidth(MPolyline arrow, double tailWidth) {
        // Replaces the tail flags with the head flags plus bit 1, so head flags of 32 give tail
        // flags of 33. Calling this and setTailLength both gives the same value.
        arrow.setArrowFlags(0,
                (arrow.getArrowFlags(1) | 1) /* default flags */
        );
        // The model size is divided by Dimension.DEFAULT_SCALE, as the head sizes are, so both
        // ends use the same units.
        arrow.setArrowWidth(0, tailWidth / Dimension.DEFAULT_SCALE);
    }

    private void setTailLength(MPolyline arrow, double tailLength) {
        arrow.setArrowFlags(0,
                (arrow.getArrowFlags(1) | 1) /* default flags */
        );
        arrow.setArrowLength(0, tailLength / Dimension.DEFAULT_SCALE);
    }

    private MPolyline createArrowAsPolyLine(Arrow noamArrow) {
        // The polyline starts at the tail location and ends at the head location, the end that the
        // head flags (index 1) belong to.
        MPoint pointStart = pointConverter.convert(noamArrow.getTail().getLocation());
        MPoint pointEnd = pointConverter.convert(noamArrow.getHead().getLocation());
        MPolyline polyline = new MPolyline(pointStart, pointEnd);
        polyline.setArrow(true);

        polyline.setArrowLength(1, noamArrow.getHead().getLength() / Dimension.DEFAULT_SCALE);
        polyline.setArrowWidth(1, noamArrow.getHead().getWidth() / Dimension.DEFAULT_SCALE);

        final Arrow.ArrowType arrowType = noamArrow.getArrowType();

        // Each listed type writes the same value to both ends, and any other type clears both
        // ends. The tail and alignment steps later build on these values.
        switch(arrowType) {
            case DASHED:
                polyline.setArrowFlags(1, 32);
                polyline.setArrowFlags(0, 32);
                break;
            case EQUILIBRIUM:
                polyline.setArrowFlags(1, 16);
                polyline.setArrowFlags(0, 16);
                break;
            case CURVED:
                polyline.setArrowFlags(1, 128);
                polyline.setArrowFlags(0, 128);
                break;
            default:
                polyline.setArrowFlags(1, 0);
                polyline.setArrowFlags(0, 0);
                break;
        }

        return polyline;
    }
}
