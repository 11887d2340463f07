/*
 * Holds one instance of each NOAM to CCL converter for a single mediator and returns that same
 * instance on every call. The group converter is the exception: it is built anew for each context
 * it receives. Most converters take the mediator itself, but the atom converter gets only the NOAM
 * document and the graphical converter gets this factory. getNoamAtomStore turns the mediator's
 * atom mapping into a map, and does so only for the mediator's own NOAM document.
 */
package com.beldetia.noam.connector.noamtoccl;

import beldetia.struc.MObject;
import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.RgMolecule;
import beldetia.struc.RxnMolecule;
import beldetia.struc.Sgroup;

import com.beldetia.noam.connector.Converter;
import com.beldetia.noam.connector.noamtoccl.graphical.DefaultNoamGraphicalConverter;
import com.beldetia.noam.connector.noamtoccl.group.NoamGroupConverter;
import com.beldetia.noam.connector.noamtoccl.group.NoamGroupConverterContext;
import com.beldetia.noam.model.Atom;
import com.beldetia.noam.model.Bond;
import com.beldetia.noam.model.ChemicalDocument;
import com.beldetia.noam.model.Group;
import com.beldetia.noam.model.MarkushStructure;
import com.beldetia.noam.model.Molecule;
import com.beldetia.noam.model.Reaction;
import com.beldetia.noam.model.graphical.GraphicalElement;

import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * The converters of one {@link Mediator}. It is built inside the mediator's constructor, once both
 * documents are set, so every converter is made up front.
 */
class DefaultNoamConverterFactory implements NoamConverterFactory {

    /**
     * Kept for getNoamAtomStore, which compares documents and reads the atom mapping through it.
     */
    private final Mediator mediator;
    private final NoamAtomConverter atomConverter;
    private final NoamBondConverter bondConverter;
    private final NoamMoleculeConverter moleculeConverter;
    private final NoamMarkushConverter markushConverter;
    private final NoamReactionConverter reactionConverter;
    private final NoamStereoConverter stereoConverter;
    private final DefaultNoamGraphicalConverter graphicalConverter;

    DefaultNoamConverterFactory(Mediator mediator) {
        this.mediator = mediator;
        atomConverter = new NoamAtomConverter(mediator.getNoamDocument());
        bondConverter = new NoamBondConverter(mediator);
        moleculeConverter = new NoamMoleculeConverter(mediator);
        markushConverter = new NoamMarkushConverter(mediator);
        reactionConverter = new NoamReactionConverter(mediator);
        stereoConverter = new NoamStereoConverter(mediator);
        // Created last, so when it receives this factory every other converter field is already
        // set. Only its own field is still unassigned at that point.
        graphicalConverter = new DefaultNoamGraphicalConverter(this);
        // The radical and lone pair converters look up the atom store of this document.
        graphicalConverter.setDocument(mediator.getNoamDocument());
    }

    @Override
    public Converter<Atom, MolAtom> getAtomConverter() {
        return atomConverter;
    }

    @Override
    public Converter<Bond, MolBond> getBondConverter() {
        return bondConverter;
    }

    @Override
    public Converter<Molecule, beldetia.struc.Molecule> getMoleculeConverter() {
        return moleculeConverter;
    }

    @Override
    public Converter<Group, Sgroup> getGroupConverter(NoamGroupConverterContext context) {
        // A group converter depends on its context, so a new one is made for each call and none is
        // cached.
        return new NoamGroupConverter(context);
    }

    @Override
    public Converter<MarkushStructure, RgMolecule> getMarkushConverter() {
        return markushConverter;
    }

    @Override
    public Converter<Reaction, RxnMolecule> getReactionConverter() {
        return reactionConverter;
    }

    @Override
    public Converter<GraphicalElement, Optional<MObject>> getGraphicalConverter() {
        return graphicalConverter;
    }

    @Override
    public Converter<Molecule, Void> getStereoConverter() {
        return stereoConverter;
    }

    /**
     * A snapshot of the atoms mapped so far; mapping them again only reads the mediator's cache.
     */
    @Override
    public Map<Atom, MolAtom> getNoamAtomStore(ChemicalDocument noamDocument) {
        // A different document gives null, not an empty map, so callers must check for it.
        if (noamDocument != mediator.getNoamDocument()) {
            return null;
        }
        // Each atom the mediator has mapped becomes a key, with its CCL atom as the value.
        // Collectors.toMap throws if the stream repeats an atom or if map returns null for one.
        return mediator.mappedNoamAtoms().collect(Collectors.toMap(Function.identity(), mediator::map));
    }
}
