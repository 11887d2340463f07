// Stand-in for the CCL structure model, written for this connector; not the real library.
package beldetia.struc.graphics;

import beldetia.struc.DPoint3;
import beldetia.struc.MObject;
import beldetia.struc.MPoint;
import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;

/**
 * An electron flow from a source (atom, bond or electron container) to a sink (atom or bond). Its points are the
 * current positions of the ends: an atom's location, a bond's middle or the electrons' mean.
 */
public class MEFlow extends MObject {
    private final MObject source;
    private final MElectronContainer electronContainer;
    private final MObject sink;
    private final int numElectrons;
    private double arcAngle = 140;

    /** A flow of 1 or 2 electrons; a container source makes its atom the source atom. */
    public MEFlow(MObject source, MObject sink, int numElectrons) {
        this.electronContainer = source instanceof MElectronContainer ec ? ec : null;
        this.source = electronContainer != null ? electronContainer.getAtom() : source;
        this.sink = sink;
        this.numElectrons = numElectrons;
    }

    public MObject getSource() {
        return source;
    }

    public MObject getSink() {
        return sink;
    }

    public boolean sourceIsBond() {
        return source instanceof MolBond;
    }

    public boolean sinkIsBond() {
        return sink instanceof MolBond;
    }

    /** The source electrons, or null when the flow does not start at electrons. */
    public MElectronContainer getMElectronContainer() {
        return electronContainer;
    }

    public int getNumElectrons() {
        return numElectrons;
    }

    /** Arc angle in degrees, 140 by default. */
    public double getArcAngle() {
        return arcAngle;
    }

    public void setArcAngle(double arcAngle) {
        this.arcAngle = arcAngle;
    }

    /** Point 0 at the source, point 1 at the sink. */
    public MPoint getPoint(int i) {
        MObject end = i == 0 ? (electronContainer != null ? electronContainer : source) : sink;
        DPoint3 p = new DPoint3(0, 0, 0);
        if (end instanceof MolAtom atom) {
            p = atom.getLocation();
        } else if (end instanceof MolBond bond) {
            p = mean(bond.getAtom1().getLocation(), bond.getAtom2().getLocation());
        } else if (end instanceof MElectronContainer ec) {
            int n = ec.getPointCount();
            for (int k = 0; k < n; k++) {
                DPoint3 e = ec.getPoint(k).getLocation();
                p.x += e.x / n;
                p.y += e.y / n;
                p.z += e.z / n;
            }
        }
        return new MPoint(p.x, p.y, p.z);
    }

    private static DPoint3 mean(DPoint3 a, DPoint3 b) {
        return new DPoint3((a.x + b.x) / 2, (a.y + b.y) / 2, (a.z + b.z) / 2);
    }
}
