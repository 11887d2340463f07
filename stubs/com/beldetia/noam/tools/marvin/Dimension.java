// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.tools.marvin;

/** Length constants shared by NOAM and CCL drawings: a NOAM length is a CCL length times DEFAULT_SCALE. */
public final class Dimension {
    /** NOAM length units per CCL length unit. */
    public static final double DEFAULT_SCALE = 20.0;
    /** Length of a C-C bond in CCL units. */
    public static final double CC_LENGTH = 1.54;

    private Dimension() {
    }
}
