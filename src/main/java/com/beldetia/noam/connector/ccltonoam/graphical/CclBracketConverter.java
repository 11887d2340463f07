package com.beldetia.noam.connector.ccltonoam.graphical;

import beldetia.struc.MPoint;
import beldetia.struc.graphics.MBracket;

import com.beldetia.noam.connector.Converter;
import com.beldetia.noam.connector.ccltonoam.CclConverterMediator;
import com.beldetia.noam.connector.ccltonoam.CclConverterUtil;
import com.beldetia.noam.model.graphical.Bracket;
import com.beldetia.noam.model.internal.graphical.DefaultGraphicalElementFactory;

/**
 * Converts the bracket of a CCL Sgroup into a NOAM bracket.
 */
public class CclBracketConverter implements Converter<MBracket, Bracket> {

    private final CclConverterMediator mediator;

    public CclBracketConverter(CclConverterMediator mediator) {
        this.mediator = mediator;
    }

    /**
     * A square bracket from the first to the last point, as CCL brackets carry no kind.
     *
     * @return the bracket, or null when it has fewer than two points
     */
    @Override
    public Bracket convert(MBracket source) {
        MPoint[] points = source.getPoints();
        if (points.length < 2) {
            return null;
        }
        return DefaultGraphicalElementFactory.INSTANCE.createBracket(mediator.getNextId(),
                CclConverterUtil.INSTANCE.toPoint(points[0]), CclConverterUtil.INSTANCE.toPoint(points[points.length - 1]), Bracket.Kind.SQUARE);
    }
}
