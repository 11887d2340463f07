// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model;

/** Repetition range of a link node. */
public class LinkNodeMultiplier {
    private final int min;
    private final int max;

    public LinkNodeMultiplier(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }
}
