// Stand-in for the CCL structure model, written for this connector; not the real library.
package beldetia.struc.graphics;

import beldetia.struc.MPoint;

/** A rectangle: a closed polyline through its four corners, with a corner radius (0 for sharp corners). */
public class MRectangle extends MPolyline {
    private double cornerRadius;

    public MRectangle(MPoint topLeft, MPoint bottomRight) {
        super(topLeft, new MPoint(bottomRight.getLocation().x, topLeft.getLocation().y), bottomRight,
            new MPoint(topLeft.getLocation().x, bottomRight.getLocation().y));
        setFlags(1);
    }

    public double getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(double cornerRadius) {
        this.cornerRadius = cornerRadius;
    }
}
