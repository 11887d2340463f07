// Stand-in for the CCL structure model, written for this connector; not the real library.
package beldetia.struc;

import beldetia.struc.graphics.MBracket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An Sgroup of a molecule: member atoms, child Sgroups with a link back to their parent, brackets, subscript, id,
 * charge location and an expansion state (xstate 0 expanded, 1 contracted).
 */
public class Sgroup {
    private Molecule parentMolecule;
    private final SgroupType type;
    private final List<MolAtom> atoms = new ArrayList<>();
    private final List<Sgroup> children = new ArrayList<>();
    private Sgroup parentSgroup;
    private final List<MBracket> brackets = new ArrayList<>();
    private String id;
    private String subscript;
    private int chargeLocation;
    private int xstate;

    protected Sgroup(Molecule parentMolecule, SgroupType type) {
        this.parentMolecule = parentMolecule;
        this.type = type;
    }

    void setParentMolecule(Molecule parentMolecule) {
        this.parentMolecule = parentMolecule;
    }

    public SgroupType getSgroupType() {
        return type;
    }

    public void add(MolAtom atom) {
        atoms.add(atom);
    }

    /** The member atoms in the order they were added. */
    public MolAtom[] getAtomArray() {
        return atoms.toArray(new MolAtom[0]);
    }

    public boolean contains(MolAtom atom) {
        return atoms.contains(atom);
    }

    /** The parent molecule's bonds with both ends in this group. */
    public MolBond[] getBondArray() {
        return parentBonds(2);
    }

    /** The parent molecule's bonds with exactly one end in this group. */
    public MolBond[] findCrossingBonds() {
        return parentBonds(1);
    }

    private MolBond[] parentBonds(int endsInGroup) {
        return parentMolecule == null ? new MolBond[0] : parentMolecule.getBondList().stream()
            .filter(b -> (contains(b.getAtom1()) ? 1 : 0) + (contains(b.getAtom2()) ? 1 : 0) == endsInGroup)
            .toArray(MolBond[]::new);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubscript() {
        return subscript;
    }

    public void setSubscript(String subscript) {
        this.subscript = subscript;
    }

    /** True for a component whose subscript is its short name followed by the order, such as "c3". */
    public boolean isOrderedComponentSgroup() {
        return type == SgroupType.COMPONENT && subscript != null && subscript.matches("c\\d+");
    }

    /** 1 on atoms, 2 on the bracket, 0 unset. */
    public int getChargeLocation() {
        return chargeLocation;
    }

    public void setChargeLocation(int chargeLocation) {
        this.chargeLocation = chargeLocation;
    }

    public List<MBracket> getBrackets() {
        return Collections.unmodifiableList(brackets);
    }

    public void addBracket(MBracket bracket) {
        brackets.add(bracket);
    }

    public Sgroup getParentSgroup() {
        return parentSgroup;
    }

    /** Makes {@code child} a child of this group and this group its parent. */
    public void addChildSgroup(Sgroup child) {
        children.add(child);
        child.parentSgroup = this;
    }

    public int getChildSgroupCount() {
        return children.size();
    }

    public Sgroup getChildSgroup(int index) {
        return children.get(index);
    }

    public boolean isContracted() {
        return xstate == 1;
    }

    /** The expansion state: 0 expanded, 1 contracted. */
    public int getXState() {
        return xstate;
    }

    /** Expands the group; the flags are not used. */
    public void expand(int flags) {
        xstate = 0;
    }

    /** Contracts the group; the flags are not used. */
    public void contract(int flags) {
        xstate = 1;
    }

    /** Whether the group keeps {@code atom} out of its molecule's displayed atoms. */
    protected boolean hides(MolAtom atom) {
        return false;
    }
}
