// Stand-in for the CCL structure model, written for this connector; not the real library.
package beldetia.struc;

/** A mutable 3D point. */
public class DPoint3 {
    public double x;
    public double y;
    public double z;

    public DPoint3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Subtracts {@code p} from this point in place. */
    public void subtract(DPoint3 p) {
        x -= p.x;
        y -= p.y;
        z -= p.z;
    }
}
