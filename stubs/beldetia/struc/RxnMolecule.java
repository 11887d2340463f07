// Stand-in for the CCL structure model, written for this connector; not the real library.
package beldetia.struc;

import beldetia.struc.graphics.MRArrow;

import java.util.ArrayList;
import java.util.List;

/** A reaction: reactants (role 0), products (role 1) and agents (role 2), and an arrow that always has two points. */
public class RxnMolecule extends Molecule {
    private static final int REACTANTS = 0;
    private static final int PRODUCTS = 1;
    private static final int AGENTS = 2;

    private final List<List<Molecule>> components = List.of(new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
    private MRArrow arrow = new MRArrow(new MPoint(0, 0), new MPoint(0, 0));

    /** Adds a component with role 0 (reactant), 1 (product) or 2 (agent). */
    public void addComponent(Molecule component, int role) {
        components.get(role).add(component);
        component.setParentGraph(this);
    }

    public Molecule[] getReactants() {
        return components.get(REACTANTS).toArray(new Molecule[0]);
    }

    public Molecule[] getProducts() {
        return components.get(PRODUCTS).toArray(new Molecule[0]);
    }

    public Molecule[] getAgents() {
        return components.get(AGENTS).toArray(new Molecule[0]);
    }

    public MRArrow getItsArrow() {
        return arrow;
    }

    public void setReactionArrow(MRArrow arrow) {
        this.arrow = arrow;
    }

    /** A new arrow through the given points, tail first; missing points are at the origin. The type is kept. */
    public void setReactionArrow(DPoint3[] points) {
        MPoint[] ends = new MPoint[2];
        for (int i = 0; i < 2; i++) {
            ends[i] = i < points.length ? new MPoint(points[i].x, points[i].y, points[i].z) : new MPoint(0, 0);
        }
        MRArrow newArrow = new MRArrow(ends[0], ends[1]);
        newArrow.setType(arrow.getType());
        arrow = newArrow;
    }

    /** The arrow's type: 0 default, 1 resonance, 2 double, 3 equilibrium. */
    public int getReactionArrowType() {
        return arrow.getType();
    }

    public void setReactionArrowType(int type) {
        arrow.setType(type);
    }
}
