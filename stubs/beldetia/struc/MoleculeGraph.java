// Stand-in for the CCL structure model, written for this connector; not the real library.
package beldetia.struc;

/** Base of the structures a document can hold: a molecule, a reaction or an R-group structure. */
public abstract class MoleculeGraph {
    private String id;
    private String name;
    private MDocument document;
    private MoleculeGraph parentGraph;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The document holding this graph or the reaction or R-group structure it belongs to, or null. */
    public MDocument getDocument() {
        return document != null ? document : parentGraph != null ? parentGraph.getDocument() : null;
    }

    void setDocument(MDocument document) {
        this.document = document;
    }

    /** The reaction or R-group structure this graph is a part of, or null. */
    public MoleculeGraph getParentGraph() {
        return parentGraph;
    }

    void setParentGraph(MoleculeGraph parentGraph) {
        this.parentGraph = parentGraph;
    }
}
