// Stand-in for the CCL structure model, written for this connector; not the real library.
package beldetia.struc.graphics;

import beldetia.struc.MObject;
import beldetia.struc.MPoint;

/** A bracket given by its points. */
public class MBracket extends MObject {
    private final MPoint[] points;

    public MBracket(MPoint... points) {
        this.points = points.clone();
    }

    public MPoint[] getPoints() {
        return points.clone();
    }
}
