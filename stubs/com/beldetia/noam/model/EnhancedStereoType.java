// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model;

/** Enhanced stereo group types. */
public enum EnhancedStereoType {
    ABSOLUTE, AND, OR
}
