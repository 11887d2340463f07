package com.beldetia.noam.connector.noamtoccl;

import beldetia.struc.MDocument;

import com.beldetia.noam.model.ChemicalDocument;

/**
 * Carries the NOAM document and the CCL document of one conversion, so converters can reach both.
 */
public class NoamConverterMediator {

    private final ChemicalDocument noamDocument;

    private final MDocument cclDocument;

    /**
     * Creates a new NoamConverterMediator.
     * @param noamDocument the noam document with the processed object
     * @param cclDocument the ccl document with the processed object
     */
    NoamConverterMediator(final ChemicalDocument noamDocument, final MDocument cclDocument) {
        // Both references are stored as given. Null is not rejected here.
        this.noamDocument = noamDocument;
        this.cclDocument = cclDocument;
    }

    /**
     * Returns the noam document associated with the instance.
     * @return the noam document
     */
    public ChemicalDocument getNoamDocument() {
        return noamDocument;
    }

    /**
     * Returns the CCl document associated with the instance.
     * @return the CCl document
     */
    public MDocument getCclDocument() {
        return cclDocument;
    }

}
