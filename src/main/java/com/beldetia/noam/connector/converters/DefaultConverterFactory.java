/*
 * Hands out converters and lookup stores per NOAM document, creating each lazily and caching it in
 * a HashMap so repeated calls for the same document return the same instance. The stores are
 * shared between converters: a bond converter is built with its document's atom store, so bonds
 * can resolve atoms stored there, and the markush and reaction converters reuse the document's
 * molecule converter. Only getDocumentConverter builds a new object on every call.
 */
package com.beldetia.noam.connector.converters;

import beldetia.struc.MDocument;
import beldetia.struc.MObject;
import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Molecule;
import beldetia.struc.Sgroup;

import com.beldetia.noam.model.Atom;
import com.beldetia.noam.model.Bond;
import com.beldetia.noam.model.ChemicalDocument;
import com.beldetia.noam.model.SubstructureGroup;
import com.beldetia.noam.model.graphical.GraphicalElement;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;

public class DefaultConverterFactory implements ConverterFactory {

    /**
     * Keys are compared by the document's equals and hashCode, and no entry is ever removed, so
     * cached converters and stores live as long as the factory.
     */
    private Map<ChemicalDocument, AtomConverter> atomConverters = new HashMap<>();
    private Map<ChemicalDocument, Map<Atom, MolAtom>> atomStores = new HashMap<>();
    private Map<ChemicalDocument, BondConverter> bondConverters = new HashMap<>();
    private Map<ChemicalDocument, Map<Bond, MolBond>> bondStores = new HashMap<>();
    /**
     * Keyed by document and molecule together, so one document gets a separate group converter for
     * each molecule context.
     */
    private Map<Pair<ChemicalDocument, Molecule>, GroupConverter> groupConverters = new HashMap<>();
    private Map<ChemicalDocument, MoleculeConverter> moleculeConverters = new HashMap<>();
    private Map<ChemicalDocument, MarkushConverter> markushConverters = new HashMap<>();
    private Map<ChemicalDocument, ReactionConverter> reactionConverters = new HashMap<>();

    private Map<ChemicalDocument, Map<com.beldetia.noam.model.Molecule, Molecule>> moleculeStores = new HashMap<>();
    private Map<ChemicalDocument, Map<SubstructureGroup, Sgroup>> groupStores = new HashMap<>();
    private Map<ChemicalDocument, Map<GraphicalElement, MObject>> graphicalElementStores = new HashMap<>();


    @Override
    public DocumentConverter getDocumentConverter() {
        // Not cached: each call returns a fresh converter that receives this factory, and through
        // it the shared caches.
        return new DocumentConverter(this);
    }

    @Override
    public AtomConverter getAtomConverter(ChemicalDocument noamDocument) {
        return atomConverters.computeIfAbsent(noamDocument, d -> new AtomConverter(noamDocument));
    }

    @Override
    public Map<Atom, MolAtom> getAtomStore(ChemicalDocument noamDocument) {
        return atomStores.computeIfAbsent(noamDocument, d -> new HashMap<>());
    }

    @Override
    public BondConverter getBondConverter(ChemicalDocument noamDocument) {
        // The atom store is fetched or created inside the lambda, so the bond converter and any
        // later getAtomStore call for the same document share one map.
        return bondConverters.computeIfAbsent(noamDocument, d -> new BondConverter(getAtomStore(d)));
    }

    @Override
    public Map<Bond, MolBond> getBondStore(ChemicalDocument noamDocument) {
        return bondStores.computeIfAbsent(noamDocument, d -> new HashMap<>());
    }

    @Override
    public GroupConverter getGroupConverter(ChemicalDocument noamDocument, Molecule moleculeContext) {
        return groupConverters.computeIfAbsent(
                Pair.of(noamDocument, moleculeContext),
                pair -> new GroupConverter(this, pair.getLeft(), pair.getRight(), false));
    }

    @Override
    public MoleculeConverter getMoleculeConverter(ChemicalDocument noamDocument) {
        return moleculeConverters.computeIfAbsent(noamDocument,
                d -> new MoleculeConverter(this, d));
    }

    /**
     * Cached by document only, so the MDocument of the first call is the one used; later calls
     * with another MDocument get the same converter. The nested getters work on other maps and
     * reuse or create the document's molecule and reaction converters.
     */
    @Override
    public MarkushConverter getMarkushConverter(ChemicalDocument noamDocument, MDocument mDocument) {
        return markushConverters.computeIfAbsent(noamDocument,
                d -> new MarkushConverter(
                        getMoleculeConverter(noamDocument),
                        getReactionConverter(noamDocument, mDocument),
                        getAtomStore(noamDocument)));
    }

    @Override
    public ReactionConverter getReactionConverter(ChemicalDocument noamDocument, MDocument mDocument) {
        // Also keyed by document alone; the reaction display properties are read from the document
        // once, when the converter is first created.
        return reactionConverters.computeIfAbsent(noamDocument,
                d -> new ReactionConverter(
                        getMoleculeConverter(noamDocument),
                        mDocument,
                        noamDocument.getDisplayProperties().getReactionDisplayProperties()));
    }

    @Override
    public Map<com.beldetia.noam.model.Molecule, Molecule> getMoleculeStore(ChemicalDocument noamDocument) {
        return moleculeStores.computeIfAbsent(noamDocument, d -> new HashMap<>());
    }

    @Override
    public Map<SubstructureGroup, Sgroup> getGroupStore(ChemicalDocument noamDocument) {
        return groupStores.computeIfAbsent(noamDocument, d -> new HashMap<>());
    }

    @Override
    public Map<GraphicalElement, MObject> getGraphicalElementStore(ChemicalDocument noamDocument) {
        return graphicalElementStores.computeIfAbsent(noamDocument, d -> new HashMap<>());
    }
}
