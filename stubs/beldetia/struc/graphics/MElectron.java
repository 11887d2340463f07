// Stand-in for the CCL structure model, written for this connector; not the real library.
package beldetia.struc.graphics;

import beldetia.struc.DPoint3;
import beldetia.struc.MPoint;
import beldetia.struc.MolAtom;

/** One electron at a location, on an atom. */
public class MElectron extends MPoint {
    private final MolAtom atom;

    public MElectron(DPoint3 location, MolAtom atom) {
        super(location.x, location.y, location.z);
        this.atom = atom;
    }

    public MolAtom getAtom() {
        return atom;
    }
}
