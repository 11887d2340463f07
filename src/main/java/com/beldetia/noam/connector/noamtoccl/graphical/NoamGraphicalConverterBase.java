/*
 * Supplies the shared type matching and helpers for graphical converters. canAccept tests whether
 * the element's runtime class is getNoamClass or a subtype of it, and accept casts to that class
 * and calls convert, so a subclass only names its source class and implements convert. The helpers
 * copy line color, fill color, thickness and dash style onto Marvin objects and turn Noam points
 * into DPoint3.
 */
package com.beldetia.noam.connector.noamtoccl.graphical;

import beldetia.struc.DPoint3;
import beldetia.struc.MObject;
import beldetia.struc.graphics.MPolyline;

import com.beldetia.noam.connector.noamtoccl.NoamConverterUtil;
import com.beldetia.noam.model.ChemicalDocument;
import com.beldetia.noam.model.geom.Point;
import com.beldetia.noam.model.graphical.GraphicalElement;
import com.beldetia.noam.model.graphical.LineStyle;
import com.beldetia.noam.model.graphical.WithFill;
import com.beldetia.noam.model.graphical.WithLine;
import com.beldetia.noam.tools.marvin.Dimension;

import java.awt.Color;
import java.util.Optional;

abstract class NoamGraphicalConverterBase<S extends GraphicalElement, D extends MObject>
    implements NoamGraphicalConverter<S, D> {

    @Override
    public boolean canAccept(GraphicalElement noamGraphicalElement) {
        return getNoamClass().isAssignableFrom(noamGraphicalElement.getClass());
    }

    @Override
    public Optional<D> accept(GraphicalElement noamGraphicalElement) {
        return convert(getNoamClass().cast(noamGraphicalElement));
    }

    /**
     * No-op by default; converters that need the document, such as those resolving atoms, override
     * it.
     */
    @Override
    public void setDocument(ChemicalDocument noamDocument) {

    }

    protected abstract Class<? extends S> getNoamClass();


    void setLineColor(WithLine source, MObject result) {
        Color lineColor = source.getLineColor()
            .map(NoamConverterUtil::toAwtColor)
            .orElse(null);

        // An absent color is passed as null rather than skipped, so any color already on the
        // result is replaced.
        result.setLineColor(lineColor);
    }

    void setFillColor(WithFill source, MObject result) {
        Color fillColor = source.getFillColor()
            .map(NoamConverterUtil::toAwtColor)
            .orElse(null);

        result.setBackground(fillColor);
    }

    void setPolyLineProperties(WithLine source, MPolyline result) {
        source.getLineThickness()
            .map(thickness -> thickness / Dimension.DEFAULT_SCALE)
            .ifPresent(result::setThickness);

        source.getLineStyle()
            .ifPresent(lineStyle -> setLineStyle(lineStyle, result));
    }

    private void setLineStyle(LineStyle lineStyle, MPolyline result) {
        // Only DASHED changes the result; other styles leave the polyline's flags as they are.
        if (lineStyle == LineStyle.DASHED) {
            result.setArrowFlags(1, 32);
            result.setArrowFlags(0, 32);
        }
    }


    DPoint3 convertPoint(Point position) {
        return new DPoint3(position.getX(), position.getY(), position.getZ());
    }

}
