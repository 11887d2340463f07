// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.utility;

/** Makes ids: the prefix followed by 1, 2, 3, ... */
public class IdGenerator {
    private final String prefix;
    private int counter;

    public IdGenerator(String prefix) {
        this.prefix = prefix;
    }

    public String next() {
        return prefix + (++counter);
    }

    /** The same counter as {@link #next()}. */
    public String generateNextId() {
        return next();
    }
}
