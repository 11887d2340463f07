package com.beldetia.noam.connector.ccltonoam.graphical;

import beldetia.struc.MPoint;
import beldetia.struc.graphics.MPolyline;

import com.beldetia.noam.connector.SketchArrowNOAMFactory;
import com.beldetia.noam.model.graphical.Arrow;
import com.beldetia.noam.model.utility.IdGenerator;

/**
 * Converts a CCL arrow polyline into the NOAM arrow of the kind its end flags tell, the inverse of
 * SketchArrowCCLFactory. Point 0 is the tail and point 1 the head.
 */
class CclArrowConverter extends AbstractCclPolyLineConverter<MPolyline, Arrow> {

    CclArrowConverter(IdGenerator idGenerator) {
        super(idGenerator);
    }

    @Override
    public Arrow convert(MPolyline cclPolyLine) {
        Arrow arrow = createShape(cclPolyLine);
        setGraphicalProperties(arrow, cclPolyLine);
        return arrow;
    }

    /**
     * End 1 carries the kind (64 crossed, 128 curved, 32 dashed, 16 equilibrium, 8 retrosynthetic);
     * otherwise a head on end 0 (flag 1) makes a resonance arrow, and anything else is a single arrow.
     */
    @Override
    Arrow createShape(MPolyline source) {
        SketchArrowNOAMFactory factory = SketchArrowNOAMFactory.INSTANCE;
        String id = idGenerator.next();
        MPoint head = source.getPoint(1);
        MPoint tail = source.getPoint(0);
        double length = source.getArrowLength(1);
        double width = source.getArrowWidth(1);
        return switch (source.getArrowFlags(1)) {
            case 64 -> factory.createCrossed(id, head, tail, length, width);
            case 128 -> factory.createCurved(id, head, tail, length, width, source.getArcAngle());
            case 32 -> factory.createDashed(id, head, tail, length, width);
            case 16 -> factory.createEquilibrium(id, head, tail, length, width);
            case 8 -> factory.createRetrosynthetic(id, head, tail, length, width);
            default -> source.getArrowFlags(0) == 1
                    ? factory.createResonance(id, head, tail, length, width)
                    : factory.createSingle(id, head, tail, length, width);
        };
    }
}
