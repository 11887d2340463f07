// Stand-in for the CCL structure model, written for this connector; not the real library.
package beldetia.struc.sgroup;

import beldetia.struc.DPoint3;
import beldetia.struc.MPoint;
import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;
import beldetia.struc.Sgroup;
import beldetia.struc.SgroupType;

/** A data Sgroup: field, value, units, query operator, context and placement (absolute or an offset from the atoms' middle). */
public class DataSgroup extends Sgroup {
    private String fieldName;
    private String data;
    private String units;
    private String queryOp;
    private String context = "";
    private DPoint3 absoluteXY = new DPoint3(0, 0, 0);
    private boolean absolutePlacement;

    public DataSgroup(Molecule parent) {
        super(parent, SgroupType.DATA);
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getQueryOp() {
        return queryOp;
    }

    public void setQueryOp(String queryOp) {
        this.queryOp = queryOp;
    }

    /** The context, "" when none was set. */
    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    /** The position last set, as a new point. */
    public MPoint getAbsoluteXY() {
        return new MPoint(absoluteXY.x, absoluteXY.y, absoluteXY.z);
    }

    public void setAbsoluteXY(DPoint3 p) {
        absoluteXY = new DPoint3(p.x, p.y, p.z);
    }

    public void setAbsoluteXY(double x, double y) {
        absoluteXY = new DPoint3(x, y, 0);
    }

    public boolean isAbsolutePlacement() {
        return absolutePlacement;
    }

    public void setAbsolutePlacement(boolean absolutePlacement) {
        this.absolutePlacement = absolutePlacement;
    }

    /** The mean of the member atoms' coordinates; the origin without atoms. */
    public DPoint3 getObjectsMiddle() {
        MolAtom[] atoms = getAtomArray();
        DPoint3 middle = new DPoint3(0, 0, 0);
        for (MolAtom atom : atoms) {
            middle.x += atom.getX() / atoms.length;
            middle.y += atom.getY() / atoms.length;
            middle.z += atom.getZ() / atoms.length;
        }
        return middle;
    }
}
