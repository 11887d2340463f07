package com.beldetia.noam.connector.noamtoccl.graphical;

import beldetia.struc.MObject;

import com.beldetia.noam.connector.Converter;
import com.beldetia.noam.model.ChemicalDocument;
import com.beldetia.noam.model.graphical.GraphicalElement;

import java.util.Optional;

/**
 * Converts one kind of NOAM graphical element into a CCL object; empty when there is nothing to
 * convert.
 *
 * @param <S> the NOAM element kind
 * @param <D> the CCL object kind
 */
interface NoamGraphicalConverter<S extends GraphicalElement, D extends MObject> extends Converter<S, Optional<D>> {

    /**
     * @return true when this converter handles the element's kind
     */
    boolean canAccept(GraphicalElement noamGraphicalElement);

    /**
     * Converts an element that {@link #canAccept} accepted.
     */
    Optional<D> accept(GraphicalElement noamGraphicalElement);

    /**
     * Sets the document whose elements are converted next.
     */
    void setDocument(ChemicalDocument noamDocument);
}
