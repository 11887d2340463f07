// Stand-in for the CCL structure model, written for this connector; not the real library.
package beldetia.struc;

import beldetia.struc.graphics.MFont;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A document: the main structure, the other objects in insertion order, and the atom and bond sets (colour, font,
 * thickness) that atoms and bonds join through their set seq.
 */
public class MDocument {
    private MoleculeGraph mainMoleculeGraph;
    private final List<MObject> objects = new ArrayList<>();
    private final Map<Integer, Color> atomSetColors = new HashMap<>();
    private final Map<Integer, MFont> atomSetFonts = new HashMap<>();
    private final Map<Integer, Color> bondSetColors = new HashMap<>();
    private final Map<Integer, Double> bondSetThicknesses = new HashMap<>();

    /** An empty document. */
    public MDocument() {
    }

    public MDocument(MoleculeGraph mainMoleculeGraph) {
        setMainMoleculeGraph(mainMoleculeGraph);
    }

    public MoleculeGraph getMainMoleculeGraph() {
        return mainMoleculeGraph;
    }

    /** Sets the main structure, which then reports this document. */
    public void setMainMoleculeGraph(MoleculeGraph graph) {
        mainMoleculeGraph = graph;
        graph.setDocument(this);
    }

    public void addObject(MObject object) {
        objects.add(object);
    }

    /** The objects other than the main structure, in insertion order. */
    public List<MObject> getObjects() {
        return Collections.unmodifiableList(objects);
    }

    /** True without a main structure and other objects. */
    public boolean isEmpty() {
        return mainMoleculeGraph == null && objects.isEmpty();
    }

    public Color getAtomSetColor(int set) {
        return atomSetColors.get(set);
    }

    public void setAtomSetColor(int set, Color color) {
        atomSetColors.put(set, color);
    }

    public MFont getAtomSetFont(int set) {
        return atomSetFonts.get(set);
    }

    public void setAtomSetFont(int set, MFont font) {
        atomSetFonts.put(set, font);
    }

    public Color getBondSetColor(int set) {
        return bondSetColors.get(set);
    }

    public void setBondSetColor(int set, Color color) {
        bondSetColors.put(set, color);
    }

    /** The thickness of a bond set, NaN when unset. */
    public double getBondSetThickness(int set) {
        return bondSetThicknesses.getOrDefault(set, Double.NaN);
    }

    public void setBondSetThickness(int set, double thickness) {
        bondSetThicknesses.put(set, thickness);
    }
}
