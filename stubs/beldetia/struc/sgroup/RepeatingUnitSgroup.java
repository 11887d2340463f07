// Stand-in for the CCL structure model, written for this connector; not the real library.
package beldetia.struc.sgroup;

import beldetia.struc.MolBond;
import beldetia.struc.Molecule;
import beldetia.struc.Sgroup;
import beldetia.struc.SgroupType;

/** A repeating unit (SRU, crosslink, graft, modification): connectivity, flip flag and head and tail crossing bonds. */
public class RepeatingUnitSgroup extends Sgroup {
    private int connectivity;
    private boolean flipped;
    private MolBond[] headCrossingBonds;
    private MolBond[] tailCrossingBonds;

    public RepeatingUnitSgroup(Molecule parent, SgroupType type) {
        super(parent, type);
    }

    /** 0 unknown, 1 head-to-head, 2 head-to-tail. */
    public int getConnectivity() {
        return connectivity;
    }

    public void setConnectivity(int connectivity) {
        this.connectivity = connectivity;
    }

    public boolean isFlipped() {
        return flipped;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    /** The stored head bonds, or null. */
    public MolBond[] getHeadCrossingBonds() {
        return headCrossingBonds;
    }

    public void setHeadCrossingBonds(MolBond[] headCrossingBonds) {
        this.headCrossingBonds = headCrossingBonds;
    }

    /** The stored tail bonds, or null. */
    public MolBond[] getTailCrossingBonds() {
        return tailCrossingBonds;
    }

    public void setTailCrossingBonds(MolBond[] tailCrossingBonds) {
        this.tailCrossingBonds = tailCrossingBonds;
    }
}
