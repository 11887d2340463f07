// Stand-in for the CCL structure model, written for this connector; not the real library.
package beldetia.struc;

import java.util.List;

/** A document object marking a molecule as "no structure". */
public class NoStructure extends MObject {
    private final Molecule molecule;

    private NoStructure(Molecule molecule) {
        this.molecule = molecule;
    }

    /** Creates a marker for the molecule and adds it to the document's objects. */
    public static NoStructure createInDocumentFrom(Molecule molecule, MDocument document) {
        NoStructure noStructure = new NoStructure(molecule);
        document.addObject(noStructure);
        return noStructure;
    }

    /** The markers of the document; empty for a null document. */
    public static List<NoStructure> getAllFromDocument(MDocument document) {
        if (document == null) {
            return List.of();
        }
        return document.getObjects().stream().filter(NoStructure.class::isInstance).map(NoStructure.class::cast).toList();
    }

    public boolean isAssociatedWith(Molecule molecule) {
        return this.molecule == molecule;
    }
}
