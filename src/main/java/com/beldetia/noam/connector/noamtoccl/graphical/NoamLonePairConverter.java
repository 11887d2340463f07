/*
 * Turns a Noam lone pair into a Marvin electron container holding two electrons, each bound to the
 * MolAtom already made for the lone pair's atom. The atom is found through the factory's atom
 * store for the document last given to setDocument, so setDocument must come first, and the store
 * must already map the lone pair's atom. When the store or the atom is missing, it logs a warning
 * and returns an empty result.
 */
package com.beldetia.noam.connector.noamtoccl.graphical;

import beldetia.struc.DPoint3;
import beldetia.struc.MolAtom;
import beldetia.struc.graphics.MElectron;
import beldetia.struc.graphics.MElectronContainer;

import com.beldetia.noam.connector.noamtoccl.NoamConverterFactory;
import com.beldetia.noam.model.Atom;
import com.beldetia.noam.model.ChemicalDocument;
import com.beldetia.noam.model.graphical.LonePair;

import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class NoamLonePairConverter extends NoamGraphicalConverterBase<LonePair, MElectronContainer> {

    private static final Logger LOGGER = LoggerFactory.getLogger(NoamLonePairConverter.class);
    private final NoamConverterFactory noamConverterFactory;
    /**
     * Set only through setDocument; it is the key for the atom-store lookup in convert.
     */
    private ChemicalDocument noamDocument;

    @Override
    protected Class<? extends LonePair> getNoamClass() {
        return LonePair.class;
    }

    NoamLonePairConverter(NoamConverterFactory noamConverterFactory) {
        this.noamConverterFactory = noamConverterFactory;
    }

    @Override
    public void setDocument(ChemicalDocument noamDocument) {
        this.noamDocument = noamDocument;
    }

    @Override
    public Optional<MElectronContainer> convert(LonePair noamLonePair) {
        Map<Atom, MolAtom> atomStore = noamConverterFactory.getNoamAtomStore(noamDocument);
        if (null == atomStore) {
            LOGGER.warn("Atomstore not set for document of lone pair. Skipping conversion.");
            return Optional.empty();
        }

        MolAtom atom = atomStore.get(noamLonePair.getAtom());
        if (null == atom) {
            LOGGER.warn("No atom to base lone pair on. Skipping conversion.");
            return Optional.empty();
        }

        // The two positions become the two electrons, in order, and both electrons share the same
        // atom.
        DPoint3 p1 = convertPoint(noamLonePair.getPosition1());
        DPoint3 p2 = convertPoint(noamLonePair.getPosition2());
        MElectron mElectron1 = new MElectron(p1, atom);
        MElectron mElectron2 = new MElectron(p2, atom);

        MElectronContainer lonePair = new MElectronContainer(mElectron1, mElectron2);

        return Optional.of(lonePair);
    }
}
