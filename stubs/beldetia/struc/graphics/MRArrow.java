// Stand-in for the CCL structure model, written for this connector; not the real library.
package beldetia.struc.graphics;

import beldetia.struc.MPoint;

/** A reaction arrow from start (tail, point 0) to end (head, point 1); type 0 default, 1 resonance, 2 double, 3 equilibrium. */
public class MRArrow extends MPolyline {
    private int type;

    public MRArrow(MPoint start, MPoint end) {
        super(start, end);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
