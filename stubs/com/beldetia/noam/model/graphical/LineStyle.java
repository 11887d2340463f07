// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.graphical;

/** Line styles. */
public enum LineStyle {
    CROSSED, DASHED
}
