/*
 * Catch-all converter that matches every GraphicalElement subtype, because its class check uses
 * GraphicalElement itself, and turns each element into an empty result after logging its class
 * name.
 */
package com.beldetia.noam.connector.noamtoccl.graphical;

import beldetia.struc.MObject;

import com.beldetia.noam.model.graphical.GraphicalElement;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class GeneralNoamConverter extends NoamGraphicalConverterBase<GraphicalElement, MObject> {

    private static final Logger LOGGER = LoggerFactory.getLogger(GeneralNoamConverter.class);

    @Override
    protected Class<? extends GraphicalElement> getNoamClass() {
        return GraphicalElement.class;
    }

    @Override
    public Optional<MObject> convert(GraphicalElement noamGraphicalElement) {
        // Dereferences the element, so a null argument fails here; the dispatcher filters null out
        // before reaching this.
        LOGGER.warn("Skipping conversion of unknown graphical element (class={}).",
            noamGraphicalElement.getClass().getSimpleName());

        return Optional.empty();
    }
}
