// Stand-in for the CCL structure model, written for this connector; not the real library.
package beldetia.struc.graphics;

import beldetia.struc.MObject;
import beldetia.struc.MolAtom;

/** The electrons of an atom: one is a radical, two a lone pair. */
public class MElectronContainer extends MObject {
    private final MElectron[] electrons;

    public MElectronContainer(MElectron... electrons) {
        this.electrons = electrons.clone();
    }

    /** The atom of the first electron. */
    public MolAtom getAtom() {
        return electrons[0].getAtom();
    }

    public int getPointCount() {
        return electrons.length;
    }

    public MElectron getPoint(int i) {
        return electrons[i];
    }

    public boolean isRadical() {
        return electrons.length == 1;
    }

    public boolean isLonePair() {
        return electrons.length == 2;
    }
}
