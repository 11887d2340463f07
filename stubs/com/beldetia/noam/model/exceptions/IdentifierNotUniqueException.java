// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.exceptions;

/** Thrown when an element with the same reference id is already present. */
public class IdentifierNotUniqueException extends RuntimeException {
    public IdentifierNotUniqueException(String referenceId) {
        super("Identifier is not unique: " + referenceId);
    }
}
