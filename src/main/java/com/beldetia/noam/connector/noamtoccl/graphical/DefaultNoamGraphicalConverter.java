/*
 * Routes each graphical element to the first converter in a shared NoamConverterStore whose
 * canAccept matches it, and returns that converter's result as an MObject. setDocument forwards
 * the document to every stored converter, so it must be called before convert for converters that
 * resolve atoms through the document. A null element is logged and gives an empty result.
 */
package com.beldetia.noam.connector.noamtoccl.graphical;

import beldetia.struc.MObject;

import com.beldetia.noam.connector.noamtoccl.NoamConverterFactory;
import com.beldetia.noam.model.ChemicalDocument;
import com.beldetia.noam.model.graphical.GraphicalElement;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Converts Noam graphical elements to their corresponding Marvin graphical elements.
 * Delegates the conversion to the appropriate converter, corresponding the given graphical element's
 * type.
 */
public final class DefaultNoamGraphicalConverter extends NoamGraphicalConverterBase<GraphicalElement, MObject> {

    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultNoamGraphicalConverter.class);
    /**
     * Ordered list of candidate converters; when several accept an element, list order decides
     * which one wins.
     */
    private final NoamConverterStore noamConverterStore;

    public DefaultNoamGraphicalConverter(NoamConverterFactory noamConverterFactory) {
        this(new NoamConverterStore(noamConverterFactory));
    }

    DefaultNoamGraphicalConverter(NoamConverterStore noamConverterStore) {
        this.noamConverterStore = noamConverterStore;
    }

    @Override
    public void setDocument(ChemicalDocument noamDocument) {
        noamConverterStore.getConverters().forEach(c -> c.setDocument(noamDocument));
    }

    @Override
    protected Class<? extends GraphicalElement> getNoamClass() {
        // Only canAccept and accept call this, so this dispatcher must be driven through convert
        // instead.
        throw new UnsupportedOperationException("canAccept and accept shouldn't be called. Call convert directly.");
    }

    @Override
    public Optional<MObject> convert(GraphicalElement noamGraphicalElement) {
        if (null == noamGraphicalElement) {
            LOGGER.warn("Skipping conversion of null graphical element.");
            return Optional.empty();
        }

        Optional<NoamGraphicalConverter<? extends GraphicalElement, ? extends MObject>> converter =
            noamConverterStore.getConverters().stream()
                .filter(c -> c.canAccept(noamGraphicalElement))
                .findFirst();

        // With the default store, the final catch-all accepts every element, so this branch
        // matters only for a supplied store without one.
        if (converter.isEmpty()) {
            return Optional.empty();
        }

        return (Optional<MObject>) converter.get().accept(noamGraphicalElement);
    }

}
