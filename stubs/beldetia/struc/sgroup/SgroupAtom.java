// Stand-in for the CCL structure model, written for this connector; not the real library.
package beldetia.struc.sgroup;

import beldetia.struc.MolAtom;

/** The pseudo atom (atno 134) standing for a superatom Sgroup. */
public class SgroupAtom extends MolAtom {
    private final SuperatomSgroup sgroup;

    public SgroupAtom(SuperatomSgroup sgroup) {
        super(134);
        this.sgroup = sgroup;
    }

    public SuperatomSgroup getSgroup() {
        return sgroup;
    }
}
