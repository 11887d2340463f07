package com.beldetia.noam.connector.ccltonoam;

import beldetia.struc.MDocument;
import beldetia.struc.MObject;
import beldetia.struc.Molecule;
import beldetia.struc.MoleculeGraph;
import beldetia.struc.RgMolecule;
import beldetia.struc.RgMoleculeUtil;
import beldetia.struc.RxnMolecule;
import beldetia.struc.graphics.MBracket;
import beldetia.struc.graphics.MEFlow;
import beldetia.struc.graphics.MElectronContainer;

import com.beldetia.noam.connector.Converter;
import com.beldetia.noam.connector.ccltonoam.graphical.CclGraphicalConverter;
import com.beldetia.noam.model.ChemicalDocument;
import com.beldetia.noam.model.exceptions.IdentifierNotUniqueException;
import com.beldetia.noam.model.internal.DefaultComponentFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The public start of the CCL to NOAM direction: converts a CCL document into a NOAM document. Each
 * conversion has its own mediator, so generated ids start again for every document. The source
 * document is changed on the way (its Sgroups are expanded).
 */
public class CclDocumentConverter implements Converter<MDocument, ChemicalDocument> {
    private static final Logger LOGGER = LoggerFactory.getLogger(CclDocumentConverter.class);


    @Override
    public ChemicalDocument convert(MDocument source) {
        ChemicalDocument document = DefaultComponentFactory.INSTANCE.createChemicalDocument();
        // An empty source gives an empty document, not null.
        if (source.isEmpty()) {
            return document;
        }
        CclConverterMediator mediator = new CclConverterMediator(document, source);
        MoleculeGraph sourceMainMol = source.getMainMoleculeGraph();
        // The order of these checks matters. Reactions are tested first, and Markush is tested
        // before the general RgMolecule case.
        if (sourceMainMol instanceof RxnMolecule) {
            handleReaction(document, mediator, sourceMainMol);
        } else if (isMarkush(sourceMainMol)) {
            handleMarkush(document, mediator, (RgMolecule) sourceMainMol);
        } else if (sourceMainMol instanceof RgMolecule) {
            // An RgMolecule without R-groups or R-logic is unwrapped to its root, which can itself
            // be a reaction.
            Molecule root = ((RgMolecule) sourceMainMol).getRoot();
            if (root instanceof RxnMolecule) {
                handleReaction(document, mediator, root);
            } else {
                handleMolecule(document, mediator, root);
            }
        } else {
            handleMolecule(document, mediator, sourceMainMol);
        }
        // The other objects point at atoms, bonds and groups, so they come after the structures.
        handleOtherObjects(document, mediator, source.getObjects());
        return document;
    }

    /**
     * Electron containers a flow starts at become electrons, before the flows that need them; the
     * flows follow the rest. Brackets of groups are already converted with their group, and every
     * other object goes through the graphical converter.
     */
    private void handleOtherObjects(ChemicalDocument document, CclConverterMediator mediator, List<MObject> objects) {
        Set<MElectronContainer> flowSources = objects.stream().filter(MEFlow.class::isInstance)
                .map(flow -> ((MEFlow) flow).getMElectronContainer()).filter(Objects::nonNull).collect(Collectors.toSet());
        CclGraphicalConverter graphicalConverter = new CclGraphicalConverter(mediator);
        for (MObject object : objects) {
            if (object instanceof MElectronContainer electrons && flowSources.contains(electrons)) {
                document.addElectron(new CclElectonConverter(mediator).convert(electrons));
            } else if (!(object instanceof MEFlow) && !(object instanceof MBracket bracket && mediator.isRegistered(bracket))) {
                graphicalConverter.convert(object).ifPresent(document::addGraphicalElement);
            }
        }
        objects.stream().filter(MEFlow.class::isInstance)
                .forEach(flow -> document.addElectronFlow(new CclElectonFlowConverter(mediator).convert((MEFlow) flow)));
    }

    private void handleMolecule(ChemicalDocument document, CclConverterMediator mediator, MoleculeGraph sourceMainMol) {
        CclMoleculeConverter inverter = new CclMoleculeConverter(mediator);
        com.beldetia.noam.model.Molecule invertedMol = inverter.convert((Molecule) sourceMainMol);
        document.addMolecule(invertedMol);
    }

    private boolean isMarkush(MoleculeGraph moleculeGraph) {
        if (!(moleculeGraph instanceof RgMolecule)) {
            return false;
        }
        RgMolecule markush = (RgMolecule) moleculeGraph;
        return RgMoleculeUtil.hasRgroups(markush) || RgMoleculeUtil.hasRlogic(markush);
    }

    private void handleMarkush(ChemicalDocument document, CclConverterMediator mediator, RgMolecule markush) {
        CclMarkushConverter inverter = new CclMarkushConverter(mediator);
        try {
            // If identifiers are not unique, the error is logged and the document is returned
            // without this Markush structure.
            document.addMarkushStructure(inverter.convert(markush));
        } catch (IdentifierNotUniqueException e) {
            LOGGER.error("Error during handling Markush structure.", e);
        }
    }

    private void handleReaction(ChemicalDocument document, CclConverterMediator mediator, MoleculeGraph sourceMainMol) {
        RxnMolecule reaction = (RxnMolecule) sourceMainMol;
        CclReactionConverter inverter = new CclReactionConverter(mediator);
        document.addReaction(inverter.convert(reaction));
    }
}
