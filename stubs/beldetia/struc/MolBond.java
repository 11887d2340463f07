// Stand-in for the CCL structure model, written for this connector; not the real library.
package beldetia.struc;

/**
 * A bond: a type code (see {@link MolBondType}) and a flag word: 0x10 UP, 0x20 DOWN, 0x1c0 cis/trans, 0x200 stereo
 * care, 0xC00 topology, 0xF000 reacting centre, 0x40000000 bold, 0x80000000 hashed.
 */
public class MolBond extends MObject {
    private final MolAtom atom1;
    private final MolAtom atom2;
    private Molecule parent;
    private MolBondType type = MolBondType.SINGLE;
    private int flags;
    private int setSeq;

    public MolBond(MolAtom atom1, MolAtom atom2) {
        this.atom1 = atom1;
        this.atom2 = atom2;
    }

    public MolAtom getAtom1() {
        return atom1;
    }

    public MolAtom getAtom2() {
        return atom2;
    }

    /** The molecule the bond was added to, or null. */
    public Molecule getParent() {
        return parent;
    }

    void setParent(Molecule parent) {
        this.parent = parent;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    /** Writes only the bits of {@code mask}. */
    public void setFlags(int value, int mask) {
        flags = (flags & ~mask) | (value & mask);
    }

    /** Sets the type from its code: 0 to 7, or 9 for coordinate. */
    public void setType(int code) {
        type = MolBondType.of(code);
    }

    public int getType() {
        return type.getCode();
    }

    public MolBondType getBondType() {
        return type;
    }

    public boolean isCoordinate() {
        return type == MolBondType.COORDINATE;
    }

    /** True when an end is a multicenter atom (atno 137). */
    public boolean isPositionVariation() {
        return atom1.getAtno() == 137 || atom2.getAtno() == 137;
    }

    public boolean isBold() {
        return (flags & 0x40000000) != 0;
    }

    public boolean isHashed() {
        return (flags & 0x80000000) != 0;
    }

    /** The bond set of the document's bond colour and thickness; 0 is the default set. */
    public int getSetSeq() {
        return setSeq;
    }

    public void setSetSeq(int setSeq) {
        this.setSeq = setSeq;
    }

    double getOrder() {
        return switch (type) {
            case DOUBLE -> 2;
            case TRIPLE -> 3;
            case AROMATIC -> 1.5;
            case COORDINATE -> 0;
            default -> 1;
        };
    }
}
