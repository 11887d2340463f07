// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.display;

import com.beldetia.noam.model.attacheddata.AttachedData;
import com.beldetia.noam.model.geom.Point;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/** Custom positions of attached data. */
public class CustomAttachedDataDisplayProperties {
    private final Map<AttachedData, AttachedDataPosition> positions = new HashMap<>();

    /** How a stored position is read. */
    public enum AttachedDataPositionType {
        ABSOLUTE, MOVE_WITH_TARGET
    }

    /** A position and how it is read. */
    public record AttachedDataPosition(AttachedDataPositionType positionType, Point position) {
    }

    public Optional<AttachedDataPosition> getAttachedDataPosition(AttachedData data) {
        return Optional.ofNullable(positions.get(data));
    }

    void setAttachedDataPosition(AttachedData data, AttachedDataPosition position) {
        positions.put(data, position);
    }

    boolean has(AttachedData data) {
        return positions.containsKey(data);
    }
}
