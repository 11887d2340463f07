// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model;

import java.util.Optional;

/** Enhanced stereo mark of an atom, with an optional group number. */
public class EnhancedStereo {
    private final EnhancedStereoType type;
    private Integer groupingId;

    public EnhancedStereo(EnhancedStereoType type) {
        this.type = type;
    }

    public EnhancedStereoType getType() {
        return type;
    }

    public Optional<Integer> getGroupingId() {
        return Optional.ofNullable(groupingId);
    }

    public void setGroupingId(int groupingId) {
        this.groupingId = groupingId;
    }
}
