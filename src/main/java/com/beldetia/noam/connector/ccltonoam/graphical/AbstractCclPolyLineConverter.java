package com.beldetia.noam.connector.ccltonoam.graphical;

import beldetia.struc.graphics.MPolyline;

import com.beldetia.noam.connector.Converter;
import com.beldetia.noam.connector.ccltonoam.CclConverterUtil;
import com.beldetia.noam.model.graphical.GraphicalElement;
import com.beldetia.noam.model.graphical.LineStyle;
import com.beldetia.noam.model.graphical.WithFill;
import com.beldetia.noam.model.graphical.WithLine;
import com.beldetia.noam.model.internal.graphical.DefaultGraphicalElementFactory;
import com.beldetia.noam.model.utility.IdGenerator;
import com.beldetia.noam.tools.marvin.Dimension;

/**
 * Base of the converters of CCL polylines: the subclass creates the shape, and the line and fill
 * properties are copied onto it as far as it has them.
 *
 * @param <S> the CCL polyline type
 * @param <T> the NOAM shape type
 */
abstract class AbstractCclPolyLineConverter<S extends MPolyline, T extends GraphicalElement> implements Converter<S, T> {

    static final DefaultGraphicalElementFactory GRAPHICAL_ELEMENT_FACTORY = DefaultGraphicalElementFactory.INSTANCE;

    final IdGenerator idGenerator;

    AbstractCclPolyLineConverter(IdGenerator idGenerator) {
        this.idGenerator = idGenerator;
    }

    abstract T createShape(S source);

    /**
     * The inverse of the NOAM to CCL line properties: colours, thickness times
     * {@link Dimension#DEFAULT_SCALE} (0 is unset), and dashed flags (32) on both ends as a dashed line.
     */
    void setGraphicalProperties(T shape, S source) {
        if (shape instanceof WithLine withLine) {
            withLine.setLineColor(CclConverterUtil.INSTANCE.toColor(source.getLineColor()));
            if (source.getThickness() != 0) {
                withLine.setLineThickness(source.getThickness() * Dimension.DEFAULT_SCALE);
            }
            if (source.getArrowFlags(0) == 32 && source.getArrowFlags(1) == 32) {
                withLine.setLineStyle(LineStyle.DASHED);
            }
        }
        if (shape instanceof WithFill withFill) {
            withFill.setFillColor(CclConverterUtil.INSTANCE.toColor(source.getBackground()));
        }
    }
}
