// Stand-in for the CCL structure model, written for this connector; not the real library.
package beldetia.struc;

/** A point object with a location. */
public class MPoint {
    private final DPoint3 location;

    public MPoint(double x, double y, double z) {
        location = new DPoint3(x, y, z);
    }

    public MPoint(double x, double y) {
        this(x, y, 0);
    }

    /** The live location: changing it moves the point. */
    public DPoint3 getLocation() {
        return location;
    }
}
