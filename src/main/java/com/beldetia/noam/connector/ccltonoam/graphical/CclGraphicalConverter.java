/*
 * Sorts each CCL object by its runtime type and flags, hands it to a converter made fresh for that
 * call, and wraps the result in an Optional. The lone pair and radical converters get the whole
 * mediator. The polygon and arrow converters get only the mediator's graphical object id
 * generator, so their ids keep counting across calls. An electron container that is neither a lone
 * pair nor a radical falls through to the warning, like any other unmatched object.
 */
package com.beldetia.noam.connector.ccltonoam.graphical;

import beldetia.struc.MObject;
import beldetia.struc.graphics.MElectronContainer;
import beldetia.struc.graphics.MPolyline;

import com.beldetia.noam.connector.Converter;
import com.beldetia.noam.connector.ccltonoam.CclConverterMediator;
import com.beldetia.noam.model.graphical.GraphicalElement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Optional;

/**
 * The public entry of the CCL graphical objects: electron containers become lone pairs or
 * radicals, closed polylines polygons and arrow polylines arrows. Other objects give nothing.
 */
public class CclGraphicalConverter implements Converter<MObject, Optional<GraphicalElement>> {
    private static final Logger LOGGER = LoggerFactory.getLogger(CclGraphicalConverter.class);

    private final CclConverterMediator mediator;

    public CclGraphicalConverter(CclConverterMediator mediator) {
        this.mediator = mediator;
    }

    @Override
    public Optional<GraphicalElement> convert(MObject source) {
        if (source instanceof MElectronContainer electrons) {
            // The lone pair test runs first, so a container that passes both tests becomes a lone
            // pair.
            if (CclLonePairConverter.isLonePair(electrons)) {
                return Optional.of(new CclLonePairConverter(mediator).convert(electrons));
            }
            if (CclRadicalConverter.isRadical(electrons)) {
                return Optional.of(new CclRadicalConverter(mediator).convert(electrons));
            }
        } else if (source instanceof MPolyline polyline) {
            // Bit 1 of the flags marks a closed polyline. It is tested before isArrow, so a closed
            // polyline that is also an arrow becomes a polygon.
            if ((polyline.getFlags() & 1) != 0) {
                return Optional.of(new CclPolygonConverter(mediator.getGraphicalObjectIdGenerator()).convert(polyline));
            }
            if (polyline.isArrow()) {
                return Optional.of(new CclArrowConverter(mediator.getGraphicalObjectIdGenerator()).convert(polyline));
            }
        }
        LOGGER.warn("The CCL object {} has no NOAM counterpart, it is skipped", source);
        return Optional.empty();
    }
}
