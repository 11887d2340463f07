// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.electron;

import com.beldetia.noam.model.Atom;
import com.beldetia.noam.model.Referenceable;
import com.beldetia.noam.model.geom.Point;

import java.util.Optional;

/** Electrons (lone pair or radical) on an atom, with an optional location. */
public class Electron implements Referenceable {
    private final String referenceId;
    private final Atom atom;
    private final ElectronType type;
    private Point location;

    public Electron(String referenceId, Atom atom, ElectronType type) {
        this.referenceId = referenceId;
        this.atom = atom;
        this.type = type;
    }

    @Override
    public String getReferenceId() {
        return referenceId;
    }

    public Atom getAtom() {
        return atom;
    }

    public ElectronType getType() {
        return type;
    }

    public Optional<Point> getLocation() {
        return Optional.ofNullable(location);
    }

    public void setLocation(Point location) {
        this.location = location;
    }
}
