// Stand-in for the CCL structure model, written for this connector; not the real library.
package beldetia.core.calculations;

import beldetia.struc.MolAtom;
import beldetia.struc.MoleculeGraph;

/**
 * Stereo of the atoms of one molecule graph, as stored on them with {@link MolAtom#setChirality(int)} and
 * {@link MolAtom#setParity(int)}. Atoms outside the graph (or its reaction or R-group parts) report 0.
 */
public class Parity {
    private final MoleculeGraph graph;

    public Parity(MoleculeGraph graph) {
        this.graph = graph;
    }

    /** 0 none, 1 to 128 tetrahedral, above 128 allene. */
    public int getChirality(MolAtom atom) {
        return inGraph(atom) ? atom.getChirality() : 0;
    }

    /** 0 none, 1 odd, 2 even, 3 either. */
    public int getParity(MolAtom atom) {
        return inGraph(atom) ? atom.getParity() : 0;
    }

    private boolean inGraph(MolAtom atom) {
        for (MoleculeGraph g = atom.getParent(); g != null; g = g.getParentGraph()) {
            if (g == graph) {
                return true;
            }
        }
        return false;
    }
}
