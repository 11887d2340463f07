// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.stereo;

import com.beldetia.noam.model.Atom;
import com.beldetia.noam.model.Bond;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/** The document's stereo store: centre type and parity per atom, cis/trans per bond. */
public class StereoChemistry {
    private final Map<Atom, StereoCenterType> centerTypes = new HashMap<>();
    private final Map<Atom, StereoCenterParity> parities = new HashMap<>();
    private final Map<Bond, StereoCenterBondType> bondStereo = new HashMap<>();

    public void setStereoCenterType(Atom atom, StereoCenterType type) {
        centerTypes.put(atom, type);
    }

    public Optional<StereoCenterType> getStereoCenterType(Atom atom) {
        return Optional.ofNullable(centerTypes.get(atom));
    }

    public void setParity(Atom atom, StereoCenterParity parity) {
        parities.put(atom, parity);
    }

    public Optional<StereoCenterParity> getParity(Atom atom) {
        return Optional.ofNullable(parities.get(atom));
    }

    public void setBondStereo(Bond bond, StereoCenterBondType type) {
        bondStereo.put(bond, type);
    }

    public Optional<StereoCenterBondType> getBondStereo(Bond bond) {
        return Optional.ofNullable(bondStereo.get(bond));
    }
}
