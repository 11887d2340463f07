// Stand-in for the CCL structure model, written for this connector; not the real library.
package beldetia.struc;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A molecule: its atoms, bonds and Sgroups. {@link #atoms()} and {@link #bonds()} leave out the copies hidden by a
 * contracted multiple Sgroup; {@link #indexOf(MolAtom)} counts every atom added.
 */
public class Molecule extends MoleculeGraph {
    private static final Map<Integer, Integer> MAX_VALENCE =
        Map.of(1, 1, 5, 3, 6, 4, 7, 3, 8, 2, 9, 1, 15, 5, 16, 6, 17, 1, 35, 1);

    private final List<MolAtom> atomList = new ArrayList<>();
    private final List<MolBond> bondList = new ArrayList<>();
    private final List<Sgroup> sgroups = new ArrayList<>();
    private final Map<String, Object> properties = new LinkedHashMap<>();
    private boolean absStereo;
    private Integer dim;

    /** Appends the atom and makes this molecule its parent. */
    public void add(MolAtom atom) {
        atomList.add(atom);
        atom.setParent(this);
    }

    /** Appends the bond and makes this molecule its parent; its ends then list each other as ligands. */
    public void add(MolBond bond) {
        bondList.add(bond);
        bond.setParent(this);
        bond.getAtom1().addBond(bond);
        bond.getAtom2().addBond(bond);
    }

    /** The displayed atoms in insertion order. */
    public Iterable<MolAtom> atoms() {
        return atomList.stream().filter(a -> !isHidden(a)).toList();
    }

    /** The displayed bonds in insertion order. */
    public Iterable<MolBond> bonds() {
        return bondList.stream().filter(b -> !isHidden(b.getAtom1()) && !isHidden(b.getAtom2())).toList();
    }

    private boolean isHidden(MolAtom atom) {
        for (Sgroup sgroup : getSgroupArray()) {
            if (sgroup.hides(atom)) {
                return true;
            }
        }
        return false;
    }

    List<MolBond> getBondList() {
        return bondList;
    }

    /** 0-based index among all atoms added, or -1. */
    public int indexOf(MolAtom atom) {
        return atomList.indexOf(atom);
    }

    /** 0-based index among all bonds added, or -1. */
    public int indexOf(MolBond bond) {
        return bondList.indexOf(bond);
    }

    /** Moves the atoms, bonds and Sgroups of {@code other} into this molecule; ligands stay as they are. */
    public void fuse(Molecule other) {
        other.atomList.forEach(this::add);
        other.bondList.forEach(bond -> {
            bondList.add(bond);
            bond.setParent(this);
        });
        other.sgroups.forEach(sgroup -> addSgroup(sgroup, false));
    }

    /** Appends the Sgroup and ties it to this molecule; the second argument is not used. */
    public void addSgroup(Sgroup sgroup, boolean check) {
        sgroups.add(sgroup);
        sgroup.setParentMolecule(this);
    }

    /** All Sgroups: those added and their descendants. */
    public Sgroup[] getSgroupArray() {
        Set<Sgroup> all = new LinkedHashSet<>();
        sgroups.forEach(sgroup -> collect(sgroup, all));
        return all.toArray(new Sgroup[0]);
    }

    private static void collect(Sgroup sgroup, Set<Sgroup> all) {
        if (all.add(sgroup)) {
            for (int i = 0; i < sgroup.getChildSgroupCount(); i++) {
                collect(sgroup.getChildSgroup(i), all);
            }
        }
    }

    /** Expands every Sgroup. */
    public void expandSgroups() {
        for (Sgroup sgroup : getSgroupArray()) {
            sgroup.expand(0);
        }
    }

    /** False when an atom with a known element has more bonds, implicit H and charge than its valence allows. */
    public boolean valenceCheck() {
        for (MolAtom atom : atomList) {
            Integer max = MAX_VALENCE.get(atom.getAtno());
            if (max != null && atom.getBondOrderSum() + atom.getImplicitHcount() > max + Math.abs(atom.getCharge())) {
                return false;
            }
        }
        return true;
    }

    /** The dimension as set; when never set, 0 for no or all-zero coordinates, 2 when all z are 0, else 3. */
    public int getDim() {
        if (dim != null) {
            return dim;
        }
        boolean flat = atomList.stream().allMatch(a -> a.getZ() == 0);
        boolean zero = flat && atomList.stream().allMatch(a -> a.getX() == 0 && a.getY() == 0);
        return zero ? 0 : flat ? 2 : 3;
    }

    public void setDim(int dim) {
        this.dim = dim;
    }

    public boolean isAbsStereo() {
        return absStereo;
    }

    public void setAbsStereo(boolean absStereo) {
        this.absStereo = absStereo;
    }

    public Object getPropertyObject(String key) {
        return properties.get(key);
    }

    /** Writes a property; null removes the key. */
    public void setPropertyObject(String key, Object value) {
        if (value == null) {
            properties.remove(key);
        } else {
            properties.put(key, value);
        }
    }

    /** Same as {@link #setPropertyObject(String, Object)}. */
    public void setProperty(String key, Object value) {
        setPropertyObject(key, value);
    }

    public Properties properties() {
        return new Properties();
    }

    /** A view of the molecule's property keys. */
    public class Properties {
        public String[] getKeys() {
            return properties.keySet().toArray(new String[0]);
        }
    }
}
