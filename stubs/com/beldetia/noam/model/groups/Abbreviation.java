// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.groups;

import com.beldetia.noam.model.Atom;
import com.beldetia.noam.model.AttachmentPoint;
import com.beldetia.noam.model.Bond;
import com.beldetia.noam.model.Structure;
import com.beldetia.noam.model.geom.Point;
import com.beldetia.noam.model.internal.groups.AbstractGroup;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

/** An abbreviated group (e.g. "COOH") with its location and attachment points by order. */
public class Abbreviation extends AbstractGroup {
    private final String name;
    private final Map<Integer, AttachmentPoint> attachmentPoints = new LinkedHashMap<>();
    private Point location;

    public Abbreviation(String referenceId, Structure parent, String name) {
        super(referenceId, parent);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Optional<Point> getLocation() {
        return Optional.ofNullable(location);
    }

    public void setLocation(Point location) {
        this.location = location;
    }

    /** The bond may be null. A later point with the same order replaces the earlier one. */
    public void addAttachmentPoint(int order, Atom atom, Bond bond) {
        attachmentPoints.put(order, new AttachmentPoint(atom, bond));
    }

    /** By order, in the order added. */
    public Map<Integer, AttachmentPoint> getAttachmentPoints() {
        return Collections.unmodifiableMap(attachmentPoints);
    }
}
