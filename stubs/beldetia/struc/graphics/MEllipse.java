// Stand-in for the CCL structure model, written for this connector; not the real library.
package beldetia.struc.graphics;

import beldetia.struc.MObject;
import beldetia.struc.MPoint;

/** An ellipse given by the corners of its bounding box. */
public class MEllipse extends MObject {
    private final MPoint topLeft;
    private final MPoint bottomRight;

    public MEllipse(MPoint topLeft, MPoint bottomRight) {
        this.topLeft = topLeft;
        this.bottomRight = bottomRight;
    }

    public MPoint getBottomRight() {
        return bottomRight;
    }
}
