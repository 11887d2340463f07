// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.display;

/** A custom number shown for an atom or abbreviation. */
public class CustomAtomNumber {
    private final String value;

    public CustomAtomNumber(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
