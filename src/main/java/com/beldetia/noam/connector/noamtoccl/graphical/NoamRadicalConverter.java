/*
 * Turns a Noam radical into a Marvin electron container with a single electron bound to the
 * MolAtom made for the radical's atom. Like the lone-pair converter, it resolves that atom through
 * the factory's atom store for the document from setDocument, so that call must precede convert. A
 * missing store or atom is logged and gives an empty result.
 */
package com.beldetia.noam.connector.noamtoccl.graphical;

import beldetia.struc.DPoint3;
import beldetia.struc.MolAtom;
import beldetia.struc.graphics.MElectron;
import beldetia.struc.graphics.MElectronContainer;

import com.beldetia.noam.connector.noamtoccl.NoamConverterFactory;
import com.beldetia.noam.model.Atom;
import com.beldetia.noam.model.ChemicalDocument;
import com.beldetia.noam.model.graphical.Radical;

import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class NoamRadicalConverter extends NoamGraphicalConverterBase<Radical, MElectronContainer> {

    private static final Logger LOGGER = LoggerFactory.getLogger(NoamRadicalConverter.class);
    private final NoamConverterFactory noamConverterFactory;
    /**
     * Holds the document from setDocument; it is null until then and is used as the key to fetch
     * the atom store.
     */
    private ChemicalDocument noamDocument;

    @Override
    protected Class<? extends Radical> getNoamClass() {
        return Radical.class;
    }

    NoamRadicalConverter(NoamConverterFactory noamConverterFactory) {
        this.noamConverterFactory = noamConverterFactory;
    }

    @Override
    public void setDocument(ChemicalDocument noamDocument) {
        this.noamDocument = noamDocument;
    }

    @Override
    public Optional<MElectronContainer> convert(Radical noamRadical) {
        Map<Atom, MolAtom> atomStore = noamConverterFactory.getNoamAtomStore(noamDocument);
        if (null == atomStore) {
            LOGGER.warn("Atomstore not set for document of radical. Skipping conversion.");
            return Optional.empty();
        }

        // The lookup is by the Noam atom; an atom that was never stored yields null here.
        MolAtom atom = atomStore.get(noamRadical.getAtom());
        if (null == atom) {
            LOGGER.warn("No atom to base radical on. Skipping conversion.");
            return Optional.empty();
        }

        DPoint3 p = convertPoint(noamRadical.getPosition());
        MElectron mElectron = new MElectron(p, atom);
        MElectronContainer radical = new MElectronContainer(mElectron);

        return Optional.of(radical);
    }
}
