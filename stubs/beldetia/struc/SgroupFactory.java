// Stand-in for the CCL structure model, written for this connector; not the real library.
package beldetia.struc;

import beldetia.struc.sgroup.AminoAcidSgroup;
import beldetia.struc.sgroup.DataSgroup;
import beldetia.struc.sgroup.MulticenterSgroup;
import beldetia.struc.sgroup.MultipleSgroup;
import beldetia.struc.sgroup.RepeatingUnitSgroup;
import beldetia.struc.sgroup.SuperatomSgroup;

/** Creates Sgroups of the subclass each type needs. */
public final class SgroupFactory {
    private SgroupFactory() {
    }

    /** A new empty Sgroup tied to {@code parent}; it joins the parent's Sgroup list only through {@code addSgroup}. */
    public static Sgroup createSgroup(Molecule parent, SgroupType type) {
        return switch (type) {
            case DATA -> new DataSgroup(parent);
            case SUPERATOM -> new SuperatomSgroup(parent);
            case AMINOACID -> new AminoAcidSgroup(parent);
            case MULTIPLE -> new MultipleSgroup(parent);
            case MULTICENTER -> new MulticenterSgroup(parent);
            case SRU, CROSSLINK, GRAFT, MODIFICATION -> new RepeatingUnitSgroup(parent, type);
            default -> new Sgroup(parent, type);
        };
    }
}
