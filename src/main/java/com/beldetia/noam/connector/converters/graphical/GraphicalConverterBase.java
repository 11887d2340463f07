/*
 * Shared base for converters from document graphics to drawing objects. canAccept checks an
 * element's class against getNoamClass, and accept casts the element and hands it to the
 * subclass's convert. Helpers copy colours, line thickness, dash style and points onto the result,
 * and subclasses call them from their own convert.
 */
package com.beldetia.noam.connector.converters.graphical;

import beldetia.struc.DPoint3;
import beldetia.struc.MObject;
import beldetia.struc.graphics.MPolyline;

import com.beldetia.noam.connector.CoreNoamAtomConversionUtils;
import com.beldetia.noam.model.ChemicalDocument;
import com.beldetia.noam.model.geom.Point;
import com.beldetia.noam.model.graphical.GraphicalElement;
import com.beldetia.noam.model.graphical.Shape;
import com.beldetia.noam.tools.marvin.Dimension;

import java.awt.Color;
import java.util.Optional;

abstract class GraphicalConverterBase<S extends GraphicalElement, D extends MObject>
    implements GraphicalConverter<S, D> {

    @Override
    public boolean canAccept(GraphicalElement noamGraphicalElement) {
        // isAssignableFrom also accepts subclasses of the class that a converter names.
        return this.getNoamClass()
            .isAssignableFrom(noamGraphicalElement.getClass());
    }

    @Override
    public Optional<D> accept(GraphicalElement noamGraphicalElement) {
        // Class.cast throws ClassCastException for an element that canAccept would reject, so
        // callers check canAccept first.
        return convert(
            this.getNoamClass()
                .cast(noamGraphicalElement)
        );
    }

    @Override
    public void setDocument(ChemicalDocument noamDocument) {
        // Not every GraphicalConverter needs a document. If a GraphicalConverter needs one
        // it should override this function
    }

    protected abstract Class<? extends S> getNoamClass();

    void setShapeProperties(Shape source, MObject result) {

        // A missing colour is passed on as null instead of being skipped, so the setter is called
        // in both cases.
        Color lineColor = source.getLineColor()
                .map(CoreNoamAtomConversionUtils::toAwtColor)
                .orElse(null);
        result.setLineColor(lineColor);

        Color fillColor = source.getFillColor()
                .map(CoreNoamAtomConversionUtils::toAwtColor)
                .orElse(null);
        result.setBackground(fillColor);
    }

    void setPolyLineProperties(Shape source, MPolyline result) {
        // Thickness is divided by Dimension.DEFAULT_SCALE, the same scaling that ArrowConverter
        // uses for head and tail sizes.
        source.getLineThickness()
                .map(thickness -> thickness / Dimension.DEFAULT_SCALE)
                .ifPresent(result::setThickness);

        source.getLineStyle()
                .ifPresent(lineStyle -> setLineStyle(lineStyle, result));
    }

    private void setLineStyle(Shape.LineStyle lineStyle, MPolyline result) {
        // Only DASH changes anything here; it assigns 32 to both flag words, replacing the values
        // they had before.
        if (lineStyle == Shape.LineStyle.DASH) {
            result.setArrowFlags(1, 32);
            result.setArrowFlags(0, 32);
        }
    }

    DPoint3 convertPoint(Point position) {
        return new DPoint3(position.getX(), position.getY(), position.getZ());
    }
}
