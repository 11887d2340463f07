/*
 * Builds the fixed, ordered list of graphical converters that the dispatcher scans with findFirst.
 * The two electron converters share the factory passed in so they can reach its atom stores, while
 * the shape converters take no arguments.
 */
package com.beldetia.noam.connector.noamtoccl.graphical;

import beldetia.struc.MObject;

import com.beldetia.noam.connector.noamtoccl.NoamConverterFactory;
import com.beldetia.noam.model.graphical.GraphicalElement;

import java.util.LinkedList;
import java.util.List;

class NoamConverterStore {

    private final List<NoamGraphicalConverter<? extends GraphicalElement, ? extends MObject>> converters
        = new LinkedList<>();

    NoamConverterStore(NoamConverterFactory noamConverterFactory) {
        converters.add(new NoamRadicalConverter(noamConverterFactory));
        converters.add(new NoamLonePairConverter(noamConverterFactory));
        converters.add(new NoamPathConverter());
        converters.add(new NoamRectangleConverter());
        converters.add(new NoamRoundedRectangleConverter());
        converters.add(new NoamEllipseConverter());
        converters.add(new NoamBracketConverter());
        converters.add(new NoamArrowConverter());
        converters.add(new NoamArcConverter());
        converters.add(new NoamTextBoxConverter());
        converters.add(new NoamPolygonConverter());
        // Must stay last: it accepts any GraphicalElement, so any converter added after it would
        // never be chosen.
        converters.add(new GeneralNoamConverter());
    }

    /**
     * Returns the live list rather than a copy, so changes made by a caller affect every later
     * dispatch.
     */
    public List<NoamGraphicalConverter<? extends GraphicalElement, ? extends MObject>> getConverters() {
        return converters;
    }
}
