/*
 * Builds the NOAM-to-CCL converters and the lookup stores they share, caching one instance per
 * NOAM document so every converter of that document sees the same atom, bond, molecule, group and
 * graphical element maps. The converters created here are wired to these stores; for example, the
 * bond converter receives the document's atom store. The group converter is cached per pair of
 * document and CCL molecule. Only the document converter is created anew on each call, and it
 * receives the factory itself.
 */
package com.beldetia.noam.connector.noamtoccl;

import beldetia.struc.MDocument;
import beldetia.struc.MObject;
import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Molecule;
import beldetia.struc.Sgroup;

import com.beldetia.noam.connector.InPlaceConverter;
import com.beldetia.noam.model.Atom;
import com.beldetia.noam.model.Bond;
import com.beldetia.noam.model.ChemicalDocument;
import com.beldetia.noam.model.Group;
import com.beldetia.noam.model.graphical.GraphicalElement;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;

public class NoamToCclConverterFactory implements NoamConverterFactory {

    /**
     * The caches are plain HashMaps keyed through the document's equals and hashCode, and no
     * entries are removed here, so every converter and store stays reachable while the factory
     * lives.
     */
    private final Map<ChemicalDocument, NoamAtomConverter> atomConverters = new HashMap<>();
    private final Map<ChemicalDocument, Map<Atom, MolAtom>> atomStores = new HashMap<>();
    private final Map<ChemicalDocument, NoamBondConverter> bondConverters = new HashMap<>();
    private final Map<ChemicalDocument, Map<Bond, MolBond>> bondStores = new HashMap<>();
    /**
     * Keyed by the pair of document and molecule, because each group converter creates its Sgroups
     * in one fixed CCL molecule.
     */
    private final Map<Pair<ChemicalDocument, Molecule>, NoamGroupConverter> groupConverters = new HashMap<>();
    private final Map<ChemicalDocument, NoamMoleculeConverter> moleculeConverters = new HashMap<>();
    private final Map<ChemicalDocument, NoamMarkushConverter> markushConverters = new HashMap<>();
    private final Map<ChemicalDocument, NoamReactionConverter> reactionConverters = new HashMap<>();
    private final Map<ChemicalDocument, Map<com.beldetia.noam.model.Molecule, Molecule>> moleculeStores
        = new HashMap<>();
    private final Map<ChemicalDocument, Map<Group, Sgroup>> groupStores = new HashMap<>();
    private final Map<ChemicalDocument, Map<GraphicalElement, MObject>> graphicalElementStores = new HashMap<>();

    @Override
    public InPlaceConverter<ChemicalDocument, MDocument> getNoamDocumentConverter() {
        return new NoamDocumentConverter(this);
    }

    @Override
    public NoamAtomConverter getNoamAtomConverter(final ChemicalDocument noamDocument) {
        return atomConverters.computeIfAbsent(noamDocument, d -> new NoamAtomConverter(noamDocument));
    }

    @Override
    public Map<Atom, MolAtom> getNoamAtomStore(final ChemicalDocument noamDocument) {
        return atomStores.computeIfAbsent(noamDocument, d -> new HashMap<>());
    }

    @Override
    public NoamBondConverter getNoamBondConverter(final ChemicalDocument noamDocument) {
        // The atom store is fetched, or created, first, so the bond converter resolves bond ends
        // through the same per-document atom map that the group converter reads.
        return bondConverters.computeIfAbsent(noamDocument, d -> new NoamBondConverter(
                getNoamAtomStore(d), noamDocument.getDisplayProperties().getBondDisplayProperties(),
                noamDocument.getExtraProperties()));
    }

    @Override
    public Map<Bond, MolBond> getNoamBondStore(final ChemicalDocument noamDocument) {
        return bondStores.computeIfAbsent(noamDocument, d -> new HashMap<>());
    }

    @Override
    public NoamGroupConverter getNoamGroupConverter(final ChemicalDocument noamDocument, final Molecule molecule) {
        // Empty-group creation is disabled for every group converter made here.
        return groupConverters.computeIfAbsent(Pair.of(noamDocument, molecule),
                pair -> new NoamGroupConverter(this, pair.getLeft(), pair.getRight(), false));
    }

    @Override
    public NoamMoleculeConverter getNoamMoleculeConverter(final ChemicalDocument noamDocument) {
        return moleculeConverters.computeIfAbsent(noamDocument, d -> new NoamMoleculeConverter(this, d));
    }

    @Override
    public NoamMarkushConverter getNoamMarkushConverter(final ChemicalDocument noamDocument,
            final MDocument mDocument) {
        // Cached by document only, so a later call with another MDocument returns the existing
        // converter. Its reaction converter comes from getNoamReactionConverter and may already
        // have been fixed by an earlier call.
        return markushConverters.computeIfAbsent(noamDocument,
                d -> new NoamMarkushConverter(getNoamMoleculeConverter(noamDocument),
                        getNoamReactionConverter(noamDocument, mDocument), getNoamAtomStore(noamDocument)));
    }

    @Override
    public NoamReactionConverter getNoamReactionConverter(final ChemicalDocument noamDocument,
            final MDocument mDocument) {
        // Also keyed by the document alone, so the MDocument passed on the first call for a
        // document is fixed into the cached reaction converter.
        return reactionConverters.computeIfAbsent(noamDocument,
                d -> new NoamReactionConverter(getNoamMoleculeConverter(noamDocument), mDocument,
                        noamDocument.getDisplayProperties().getReactionDisplayProperties()));
    }

    @Override
    public Map<com.beldetia.noam.model.Molecule, Molecule> getMoleculeStore(final ChemicalDocument noamDocument) {
        return moleculeStores.computeIfAbsent(noamDocument, d -> new HashMap<>());
    }

    @Override
    public Map<Group, Sgroup> getGroupStore(final ChemicalDocument noamDocument) {
        return groupStores.computeIfAbsent(noamDocument, d -> new HashMap<>());
    }

    @Override
    public Map<GraphicalElement, MObject> getGraphicalElementStore(final ChemicalDocument noamDocument) {
        return graphicalElementStores.computeIfAbsent(noamDocument, d -> new HashMap<>());
    }
}
