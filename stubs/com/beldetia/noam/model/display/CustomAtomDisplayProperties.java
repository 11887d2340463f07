// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.display;

import com.beldetia.noam.model.geom.Point;

import java.util.Optional;

/** Custom display of one atom: charge location (relative to the atom) and custom number. */
public class CustomAtomDisplayProperties {
    private Point chargeLocation;
    private CustomAtomNumber customAtomNumber;

    public Optional<Point> getChargeLocation() {
        return Optional.ofNullable(chargeLocation);
    }

    void setChargeLocation(Point chargeLocation) {
        this.chargeLocation = chargeLocation;
    }

    public Optional<CustomAtomNumber> getCustomAtomNumber() {
        return Optional.ofNullable(customAtomNumber);
    }

    void setCustomAtomNumber(CustomAtomNumber customAtomNumber) {
        this.customAtomNumber = customAtomNumber;
    }
}
