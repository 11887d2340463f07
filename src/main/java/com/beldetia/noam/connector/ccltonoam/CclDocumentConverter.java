/*
 * Turns a whole CCL document into a NOAM chemical document. convert picks one handler by the kind
 * of main structure: a reaction, a Markush structure with R-groups or R-logic, the root of any
 * other R-group molecule, or a plain molecule. Each handler builds its own converter on the shared
 * mediator and adds the result to the document, and the document's graphical objects are converted
 * last with the same mediator.
 */
package com.beldetia.noam.connector.ccltonoam;

import beldetia.struc.MDocument;
import beldetia.struc.Molecule;
import beldetia.struc.MoleculeGraph;
import beldetia.struc.RgMolecule;
import beldetia.struc.RgMoleculeUtil;
import beldetia.struc.RxnMolecule;

import com.beldetia.noam.connector.Converter;
import com.beldetia.noam.model.ChemicalDocument;
import com.beldetia.noam.model.exceptions.IdentifierNotUniqueException;
import com.beldetia.noam.model.internal.DefaultComponentFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The public start of CCL to NOAM. Each conversion has its own mediator, so generated ids start
 * again. The source document is changed on the way (its Sgroups are expanded).
 */
public class CclDocumentConverter implements Converter<MDocument, ChemicalDocument> {
    private static final Logger LOGGER = LoggerFactory.getLogger(CclDocumentConverter.class);


    @Override
    public ChemicalDocument convert(MDocument source) {
        ChemicalDocument document = DefaultComponentFactory.INSTANCE.createChemicalDocument();
        // An empty source returns the new document at once, without a mediator or any object
        // conversion.
        if (source.isEmpty()) {
            return document;
        }
        CclConverterMediator mediator = new CclConverterMediator(document, source);
        MoleculeGraph sourceMainMol = source.getMainMoleculeGraph();
        // Order matters: reactions are checked first, and Markush is tested before the general
        // R-group case because both are RgMolecule instances.
        if (sourceMainMol instanceof RxnMolecule) {
            handleReaction(document, mediator, sourceMainMol);
        } else if (isMarkush(sourceMainMol)) {
            handleMarkush(document, mediator, (RgMolecule) sourceMainMol);
        } else if (sourceMainMol instanceof RgMolecule) {
            Molecule root = ((RgMolecule) sourceMainMol).getRoot();
            // An R-group molecule without R-groups or R-logic is unwrapped, and its root may
            // itself be a reaction.
            if (root instanceof RxnMolecule) {
                handleReaction(document, mediator, root);
            } else {
                handleMolecule(document, mediator, root);
            }
        } else if (sourceMainMol != null) {
            // A document of objects alone has no main structure.
            handleMolecule(document, mediator, sourceMainMol);
        }
        // Objects are converted whether or not a main structure was found.
        new CclDocumentObjectsConverter(mediator).convert(source.getObjects());
        return document;
    }

    private void handleMolecule(ChemicalDocument document, CclConverterMediator mediator, MoleculeGraph sourceMainMol) {
        CclMoleculeConverter converter = new CclMoleculeConverter(mediator);
        // The graph must be a Molecule; the cast throws otherwise.
        com.beldetia.noam.model.Molecule convertedMol = converter.convert((Molecule) sourceMainMol);
        document.addMolecule(convertedMol);
    }

    private boolean isMarkush(MoleculeGraph moleculeGraph) {
        if (!(moleculeGraph instanceof RgMolecule)) {
            return false;
        }
        RgMolecule markush = (RgMolecule) moleculeGraph;
        return RgMoleculeUtil.hasRgroups(markush) || RgMoleculeUtil.hasRlogic(markush);
    }

    private void handleMarkush(ChemicalDocument document, CclConverterMediator mediator, RgMolecule markush) {
        CclMarkushConverter converter = new CclMarkushConverter(mediator);
        // A non-unique identifier is logged and the Markush structure is left out, while the rest
        // of the document still converts.
        try {
            document.addMarkushStructure(converter.convert(markush));
        } catch (IdentifierNotUniqueException e) {
            LOGGER.error("Error during handling Markush structure.", e);
        }
    }

    private void handleReaction(ChemicalDocument document, CclConverterMediator mediator, MoleculeGraph sourceMainMol) {
        RxnMolecule reaction = (RxnMolecule) sourceMainMol;
        CclReactionConverter converter = new CclReactionConverter(mediator);
        document.addReaction(converter.convert(reaction));
    }
}
