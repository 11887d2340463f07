// Stand-in for the CCL structure model, written for this connector; not the real library.
package beldetia.struc;

import java.util.ArrayList;
import java.util.List;

/** An R-group structure: a root and R-groups, each with an id, members and R-logic. */
public class RgMolecule extends MoleculeGraph {
    private Molecule root;
    private final List<Rgroup> rgroups = new ArrayList<>();

    private static final class Rgroup {
        private final int id;
        private final List<Molecule> members = new ArrayList<>();
        private int rlogic;
        private boolean restH;
        private String range = "";

        private Rgroup(int id) {
            this.id = id;
        }
    }

    public Molecule getRoot() {
        return root;
    }

    public void setRoot(Molecule root) {
        this.root = root;
        root.setParentGraph(this);
    }

    /** The number of distinct R-groups. */
    public int getRgroupCount() {
        return rgroups.size();
    }

    /** Adds a member to the R-group with that id, creating the group when needed. */
    public void addRgroup(int rgroupId, Molecule member) {
        int index = getRgroupIndex(rgroupId);
        if (index < 0) {
            rgroups.add(new Rgroup(rgroupId));
            index = rgroups.size() - 1;
        }
        rgroups.get(index).members.add(member);
        member.setParentGraph(this);
    }

    /** The index of the R-group with that id, or -1. */
    public int getRgroupIndex(int rgroupId) {
        for (int i = 0; i < rgroups.size(); i++) {
            if (rgroups.get(i).id == rgroupId) {
                return i;
            }
        }
        return -1;
    }

    /** "R" followed by the id. */
    public String getRgroupDisplayLabel(int index) {
        return "R" + rgroups.get(index).id;
    }

    public int getRgroupMemberCount(int index) {
        return rgroups.get(index).members.size();
    }

    public Molecule getRgroupMember(int index, int j) {
        return rgroups.get(index).members.get(j);
    }

    /** The R-logic word: then-group id in bits 16-30, 0x8000 the then-flag. */
    public int getRlogic(int index) {
        return rgroups.get(index).rlogic;
    }

    public void setRlogic(int index, int rlogic) {
        rgroups.get(index).rlogic = rlogic;
    }

    public boolean isRestH(int index) {
        return rgroups.get(index).restH;
    }

    /** Switches rest-H on. */
    public void setRestH(int index) {
        rgroups.get(index).restH = true;
    }

    /** The occurrence range, "" when none. */
    public String getRlogicRange(int index) {
        return rgroups.get(index).range;
    }

    public void setRlogicRange(int index, String range) {
        rgroups.get(index).range = range;
    }
}
