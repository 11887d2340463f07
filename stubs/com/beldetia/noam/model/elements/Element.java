// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.elements;

/** A chemical element or special atom kind; {@link ElementEnum} holds them all. */
public interface Element {
    int getAtomicNumber();

    String getSymbol();
}
