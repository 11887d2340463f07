// Stand-in for the CCL structure model, written for this connector; not the real library.
package beldetia.struc.sgroup;

import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;
import beldetia.struc.Sgroup;
import beldetia.struc.SgroupType;

/**
 * A multicenter Sgroup: its atoms and a central atom (atno 137), created with the group. The caller adds the central
 * atom to the molecule and places it.
 */
public class MulticenterSgroup extends Sgroup {
    private final MolAtom centralAtom = new MolAtom(137);

    public MulticenterSgroup(Molecule parent) {
        super(parent, SgroupType.MULTICENTER);
    }

    public MolAtom getCentralAtom() {
        return centralAtom;
    }
}
