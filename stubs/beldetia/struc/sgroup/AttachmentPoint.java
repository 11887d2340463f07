// Stand-in for the CCL structure model, written for this connector; not the real library.
package beldetia.struc.sgroup;

import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;

/** An attachment point of a superatom Sgroup: member atom, order and crossing bond (may be null). */
public class AttachmentPoint {
    private final MolAtom atom;
    private final int order;
    private final MolBond bond;

    public AttachmentPoint(MolAtom atom, int order, MolBond bond) {
        this.atom = atom;
        this.order = order;
        this.bond = bond;
    }

    public MolAtom getAtom() {
        return atom;
    }

    public int getOrder() {
        return order;
    }

    public MolBond getBond() {
        return bond;
    }
}
