// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.display;

/** Where a double bond's second line is drawn; each has its mrv string. */
public enum BondAlignment {
    CENTER("center"), LEFT("left"), RIGHT("right");

    private final String mrvString;

    BondAlignment(String mrvString) {
        this.mrvString = mrvString;
    }

    /** @throws IllegalArgumentException for an unknown string */
    public static BondAlignment valueOfMrvString(String mrvString) {
        for (BondAlignment alignment : values()) {
            if (alignment.mrvString.equals(mrvString)) {
                return alignment;
            }
        }
        throw new IllegalArgumentException("Unknown bond alignment: " + mrvString);
    }
}
