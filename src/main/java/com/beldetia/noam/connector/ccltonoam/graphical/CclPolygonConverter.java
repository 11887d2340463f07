/*
 * Converts a closed CCL polyline into a NOAM Polygon. convert checks the closed flag, createShape
 * builds the polygon from the converted point list with a freshly generated ID, and the inherited
 * setGraphicalProperties is then applied to the result.
 */
package com.beldetia.noam.connector.ccltonoam.graphical;

import beldetia.struc.graphics.MPolyline;

import com.beldetia.noam.connector.ccltonoam.CclConverterUtil;
import com.beldetia.noam.model.geom.Point;
import com.beldetia.noam.model.graphical.Polygon;
import com.beldetia.noam.model.utility.IdGenerator;

import java.util.List;

class CclPolygonConverter extends AbstractCclPolyLineConverter<MPolyline, Polygon> {
    
    /**
     * Creates an instance of {@link CclPolygonConverter}.
     * @param idGenerator the idgenerator
     */
    CclPolygonConverter(final IdGenerator idGenerator) {
        super(idGenerator);
    }

    @Override
    public Polygon convert(MPolyline cclPolyLine) {
        // flag bit 1 marks a closed polyline (polygon)
        if ((cclPolyLine.getFlags() & 1) == 0) {
            // For example, flags 3 give 3 & 1 = 1 and pass the check, while flags 2 give 0 and
            // land here.
            throw new IllegalArgumentException("CCL polyline is not polygon");
        }
        Polygon noamPolygon = createShape(cclPolyLine);
        setGraphicalProperties(noamPolygon, cclPolyLine);
        return noamPolygon;
    }

    @Override
    Polygon createShape(final MPolyline cclPolyLine) {
        final List<Point> points = CclConverterUtil.INSTANCE.toPoints(cclPolyLine.getPoints());
        // Each call consumes one ID from the shared generator, even though only the points vary
        // between polygons.
        return GRAPHICAL_ELEMENT_FACTORY.createPolygon(idGenerator.generateNextId(), points);
    }
    
}
