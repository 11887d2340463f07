package com.beldetia.noam.connector.noamtoccl;

import beldetia.struc.MObject;
import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.RgMolecule;
import beldetia.struc.RxnMolecule;
import beldetia.struc.Sgroup;

import com.beldetia.noam.connector.Converter;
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

/**
 * Hands the {@link Mediator} and the graphical converters the converters of one NOAM to CCL
 * conversion.
 */
public interface NoamConverterFactory {

    Converter<Atom, MolAtom> getAtomConverter();

    Converter<Bond, MolBond> getBondConverter();

    /**
     * The result is not used: the converter registers the molecule on the mediator itself.
     */
    Converter<Molecule, beldetia.struc.Molecule> getMoleculeConverter();

    Converter<Group, Sgroup> getGroupConverter(NoamGroupConverterContext context);

    Converter<MarkushStructure, RgMolecule> getMarkushConverter();

    Converter<Reaction, RxnMolecule> getReactionConverter();

    /**
     * Empty for an element that has no CCL counterpart.
     */
    Converter<GraphicalElement, Optional<MObject>> getGraphicalConverter();

    /**
     * Writes the document's stereo chemistry onto the converted atoms and bonds of a molecule.
     */
    Converter<Molecule, Void> getStereoConverter();

    /**
     * @return the NOAM atoms converted so far with their CCL atoms, or null when the document is
     *         not the one being converted
     */
    Map<Atom, MolAtom> getNoamAtomStore(ChemicalDocument noamDocument);
}
