// Stand-in for the CCL structure model, written for this connector; not the real library.
package beldetia.struc.sgroup;

import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;
import beldetia.struc.Sgroup;
import beldetia.struc.SgroupType;

import java.util.ArrayList;
import java.util.List;

/** A multiple group: the parent atoms (one unit) and the repeated copies, which are hidden while contracted. */
public class MultipleSgroup extends Sgroup {
    private final List<MolAtom> parentAtoms = new ArrayList<>();
    private int multiplier;

    public MultipleSgroup(Molecule parent) {
        super(parent, SgroupType.MULTIPLE);
    }

    /** Marks a member atom as part of the repeated unit. */
    public void addParentAtom(MolAtom atom) {
        parentAtoms.add(atom);
    }

    public MolAtom[] getParentAtoms() {
        return parentAtoms.toArray(new MolAtom[0]);
    }

    public int getMultiplier() {
        return multiplier;
    }

    public void setMultiplier(int multiplier) {
        this.multiplier = multiplier;
    }

    @Override
    protected boolean hides(MolAtom atom) {
        return isContracted() && contains(atom) && !parentAtoms.contains(atom);
    }
}
