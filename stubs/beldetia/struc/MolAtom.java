// Stand-in for the CCL structure model, written for this connector; not the real library.
package beldetia.struc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An atom. Besides the elements it takes the special atomic numbers 128 (atom list), 129 (not-list), 134 (pseudo
 * atom, labelled by its alias), 136 (homology group), 137 (multicenter) and 138 (R-group attachment point).
 */
public class MolAtom extends MObject {
    private static final String[] SYMBOLS = ("H He Li Be B C N O F Ne Na Mg Al Si P S Cl Ar K Ca Sc Ti V Cr Mn Fe Co Ni"
        + " Cu Zn Ga Ge As Se Br Kr Rb Sr Y Zr Nb Mo Tc Ru Rh Pd Ag Cd In Sn Sb Te I Xe").split(" ");
    private static final Map<Integer, String> SPECIAL_SYMBOLS =
        Map.of(128, "L", 129, "L", 134, "*", 136, "*", 137, "*", 138, "R#");

    private int atno;
    private double x;
    private double y;
    private double z;
    private Molecule parent;
    private final List<MolBond> bonds = new ArrayList<>();
    private String extraLabel;
    private int charge;
    private boolean specIsotopeSymbolUsed;
    private int massno;
    private String aliasstr;
    private int[] list;
    private int queryAromaticity;
    private final Map<String, Integer> qprops = new LinkedHashMap<>();
    private int reactionStereo;
    private int atomMap;
    private int implicitHcount;
    private int valenceProp = -1;
    private int minRepetitions;
    private int maxRepetitions;
    private List<MolAtom> linkNodeOuterAtoms = List.of();
    private int rgroupAttachmentPointOrder;
    private int rgroup;
    private int stereoGroupType;
    private int stereoGroupNumber;
    private int chirality;
    private int parity;
    private AtomProperty.Radical radicalValue = AtomProperty.Radical.NO_RADICAL;
    private int setSeq;
    private double chargeAngle = Double.NaN;

    public MolAtom(int atno) {
        this.atno = atno;
    }

    /** Symbol of an atomic number, including the special codes; null when unknown. */
    public static String symbolOf(int atno) {
        return atno >= 1 && atno <= SYMBOLS.length ? SYMBOLS[atno - 1] : SPECIAL_SYMBOLS.get(atno);
    }

    public int getAtno() {
        return atno;
    }

    public void setAtno(int atno) {
        this.atno = atno;
    }

    /** The symbol: D or T for hydrogen with an isotope symbol, the alias for pseudo atoms and homology groups. */
    public String getSymbol() {
        if (atno == 1 && specIsotopeSymbolUsed && (massno == 2 || massno == 3)) {
            return massno == 2 ? "D" : "T";
        }
        if ((atno == 134 || atno == 136) && aliasstr != null && !aliasstr.isEmpty()) {
            return aliasstr;
        }
        return symbolOf(atno);
    }

    /** The displayed label, "R" and the R-group id for an R atom; the arguments (display options) do not change it here. */
    public String getAtomSymbol(int options, int mode, Object context, Object format) {
        return atno == 134 && rgroup != 0 ? "R" + rgroup : getSymbol();
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setXYZ(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** A new point with the coordinates. */
    public DPoint3 getLocation() {
        return new DPoint3(x, y, z);
    }

    /** The molecule the atom was added to, or null. */
    public Molecule getParent() {
        return parent;
    }

    void setParent(Molecule parent) {
        this.parent = parent;
    }

    void addBond(MolBond bond) {
        bonds.add(bond);
    }

    /** The atoms bonded to this one in its molecule, in ligand order. */
    public MolAtom[] getLigands() {
        return bonds.stream().map(b -> b.getAtom1() == this ? b.getAtom2() : b.getAtom1()).toArray(MolAtom[]::new);
    }

    /** Moves {@code ligand} to the 1-based position {@code order}; false when it is no ligand or the order is out of range. */
    public boolean setLigandOrder(int order, MolAtom ligand) {
        List<MolAtom> ligands = List.of(getLigands());
        int from = ligands.indexOf(ligand);
        if (from < 0 || order < 1 || order > ligands.size()) {
            return false;
        }
        bonds.add(order - 1, bonds.remove(from));
        return true;
    }

    /** Sum of the orders of this atom's bonds (aromatic 1.5, coordinate 0, query types 1). */
    double getBondOrderSum() {
        return bonds.stream().mapToDouble(MolBond::getOrder).sum();
    }

    public String getExtraLabel() {
        return extraLabel;
    }

    public void setExtraLabel(String extraLabel) {
        this.extraLabel = extraLabel;
    }

    public int getCharge() {
        return charge;
    }

    public void setCharge(int charge) {
        this.charge = charge;
    }

    public boolean isSpecIsotopeSymbolUsed() {
        return specIsotopeSymbolUsed;
    }

    /** Marks the mass number as given by the symbol (D for mass 2, T for mass 3). */
    public void setSpecIsotopeSymbolUsed(boolean specIsotopeSymbolUsed) {
        this.specIsotopeSymbolUsed = specIsotopeSymbolUsed;
    }

    public int getMassno() {
        return massno;
    }

    public void setMassno(int massno) {
        this.massno = massno;
    }

    public String getAliasstr() {
        return aliasstr;
    }

    public void setAliasstr(String aliasstr) {
        this.aliasstr = aliasstr;
    }

    /** Atomic numbers of an atom list (atno 128 or 129). */
    public int[] getList() {
        return list;
    }

    public void setList(int[] list) {
        this.list = list;
    }

    /** 1 aromatic, 2 aliphatic, 0 none. */
    public int getQueryAromaticity() {
        return queryAromaticity;
    }

    public void setQueryAromaticity(int queryAromaticity) {
        this.queryAromaticity = queryAromaticity;
    }

    public boolean hasQProps() {
        return !qprops.isEmpty();
    }

    public Set<String> getQPropNameSet() {
        return Collections.unmodifiableSet(qprops.keySet());
    }

    public int getQPropAsInt(String name) {
        return qprops.get(name);
    }

    /** Sets a query property such as "D", "H", "h", "r", "R", "rb", "s", "u" or "X". */
    public void setQProp(String name, int value) {
        qprops.put(name, value);
    }

    public int getReactionStereo() {
        return reactionStereo;
    }

    public void setReactionStereo(int reactionStereo) {
        this.reactionStereo = reactionStereo;
    }

    public int getAtomMap() {
        return atomMap;
    }

    public void setAtomMap(int atomMap) {
        this.atomMap = atomMap;
    }

    public int getImplicitHcount() {
        return implicitHcount;
    }

    public void setImplicitHcount(int implicitHcount) {
        this.implicitHcount = implicitHcount;
    }

    /** The valence property, -1 when none is set. */
    public int getValenceProp() {
        return valenceProp;
    }

    public void setValenceProp(int valenceProp) {
        this.valenceProp = valenceProp;
    }

    /** The valence property when set, else the bond orders plus implicit hydrogens. */
    public int getValence() {
        return valenceProp != -1 ? valenceProp : (int) Math.round(getBondOrderSum()) + implicitHcount;
    }

    public int getMinRepetitions() {
        return minRepetitions;
    }

    public void setMinRepetitions(int minRepetitions) {
        this.minRepetitions = minRepetitions;
    }

    public int getMaxRepetitions() {
        return maxRepetitions;
    }

    public void setMaxRepetitions(int maxRepetitions) {
        this.maxRepetitions = maxRepetitions;
    }

    /** Takes the first two ligands (in ligand order) as the link node's outer atoms. */
    public void setLinkNodeDefaultOuters() {
        MolAtom[] ligands = getLigands();
        linkNodeOuterAtoms = List.of(ligands).subList(0, Math.min(2, ligands.length));
    }

    /** The link node's outer atoms; empty when none were set. */
    public List<MolAtom> getLinkNodeOuterAtoms() {
        return linkNodeOuterAtoms;
    }

    public int getRgroupAttachmentPointOrder() {
        return rgroupAttachmentPointOrder;
    }

    public void setRgroupAttachmentPointOrder(int rgroupAttachmentPointOrder) {
        this.rgroupAttachmentPointOrder = rgroupAttachmentPointOrder;
    }

    /** The id of the R-group this R atom references, 0 when none. */
    public int getRgroup() {
        return rgroup;
    }

    public void setRgroup(int rgroup) {
        this.rgroup = rgroup;
    }

    /** 1 ABS, 2 OR, 3 AND, 0 none. */
    public int getStereoGroupType() {
        return stereoGroupType;
    }

    public void setStereoGroupType(int stereoGroupType) {
        this.stereoGroupType = stereoGroupType;
    }

    public int getStereoGroupNumber() {
        return stereoGroupNumber;
    }

    public void setStereoGroupNumber(int stereoGroupNumber) {
        this.stereoGroupNumber = stereoGroupNumber;
    }

    /** Stored chirality as reported by {@code Parity}: 0 none, 1-128 tetrahedral, above 128 allene. */
    public int getChirality() {
        return chirality;
    }

    public void setChirality(int chirality) {
        this.chirality = chirality;
    }

    /** Stored parity as reported by {@code Parity}: 0 none, 1 odd, 2 even, 3 either. */
    public int getParity() {
        return parity;
    }

    public void setParity(int parity) {
        this.parity = parity;
    }

    public AtomProperty.Radical getRadicalValue() {
        return radicalValue;
    }

    public void setRadicalValue(AtomProperty.Radical radicalValue) {
        this.radicalValue = radicalValue;
    }

    /** The atom set of the document's atom colour and font; 0 is the default set. */
    public int getSetSeq() {
        return setSeq;
    }

    public void setSetSeq(int setSeq) {
        this.setSeq = setSeq;
    }

    /** Charge angle in radians, NaN when unset. */
    public double getChargeAngle() {
        return chargeAngle;
    }

    public void setChargeAngle(double chargeAngle) {
        this.chargeAngle = chargeAngle;
    }
}
