package com.beldetia.noam.connector.inverters;

import beldetia.struc.MDocument;
import beldetia.struc.Molecule;
import beldetia.struc.MoleculeGraph;
import beldetia.struc.RgMolecule;
import beldetia.struc.RgMoleculeUtil;
import beldetia.struc.RxnMolecule;

import com.beldetia.noam.connector.Inverter;
import com.beldetia.noam.model.ChemicalDocument;
import com.beldetia.noam.model.exceptions.IdentifierNotUniqueException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One instance shares a single GroupIdGenerator across all inversions. Reusing the instance keeps
 * counting group ids.
 */
class DocumentInverter implements Inverter<MDocument, ChemicalDocument> {
    private static final Logger LOGGER = LoggerFactory.getLogger(DocumentInverter.class);

    private final GroupIdGenerator groupIdGenerator = new GroupIdGenerator();


    @Override
    public ChemicalDocument invert(MDocument source) {
        ChemicalDocument document = COMPONENT_FACTORY.createChemicalDocument();
        // An empty source gives an empty document, not null.
        if (source.isEmpty()) {
            return document;
        }
        MoleculeGraph sourceMainMol = source.getMainMoleculeGraph();
        // The order of these checks matters. Reactions are tested first, and Markush is tested
        // before the general RgMolecule case.
        if (sourceMainMol instanceof RxnMolecule) {
            handleReaction(document, source, sourceMainMol);
        } else if (isMarkush(sourceMainMol)) {
            handleMarkush(document, source, (RgMolecule) sourceMainMol);
        } else if (sourceMainMol instanceof RgMolecule) {
            // An RgMolecule without R-groups or R-logic is unwrapped to its root, which can itself
            // be a reaction.
            Molecule root = ((RgMolecule) sourceMainMol).getRoot();
            if (root instanceof RxnMolecule) {
                handleReaction(document, source, root);
            } else {
                handleMolecule(document, source, root);
            }
        } else {
            handleMolecule(document, source, sourceMainMol);
        }
        return document;
    }

    private void handleMolecule(ChemicalDocument document, MDocument cclDocument, MoleculeGraph sourceMainMol) {
        MoleculeInverter inverter = new MoleculeInverter(document, cclDocument, groupIdGenerator);
        com.beldetia.noam.model.Molecule invertedMol = inverter.invert((Molecule) sourceMainMol);
        document.addMolecule(invertedMol);
    }

    private boolean isMarkush(MoleculeGraph moleculeGraph) {
        if (!(moleculeGraph instanceof RgMolecule)) {
            return false;
        }
        RgMolecule markush = (RgMolecule) moleculeGraph;
        return RgMoleculeUtil.hasRgroups(markush) || RgMoleculeUtil.hasRlogic(markush);
    }

    private void handleMarkush(ChemicalDocument document, MDocument cclDocument, RgMolecule markush) {
        MarkushInverter inverter = new MarkushInverter(document, cclDocument, groupIdGenerator);
        try {
            // If identifiers are not unique, the error is logged and the document is returned
            // without this Markush structure.
            document.addMarkushStructure(inverter.invert(markush));
        } catch (IdentifierNotUniqueException e) {
            LOGGER.error("Error during handling Markush structure.", e);
        }
    }

    private void handleReaction(ChemicalDocument document, MDocument cclDocument, MoleculeGraph sourceMainMol) {
        RxnMolecule reaction = (RxnMolecule) sourceMainMol;
        ReactionInverter inverter = new ReactionInverter(document, cclDocument, groupIdGenerator);
        document.addReaction(inverter.invert(reaction));
    }
}
