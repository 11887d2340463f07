package com.beldetia.noam.connector.noamtoccl;

import beldetia.struc.MDocument;
import beldetia.struc.MoleculeGraph;
import beldetia.struc.NoStructure;

import com.beldetia.noam.connector.Converter;
import com.beldetia.noam.model.ChemicalDocument;
import com.beldetia.noam.model.Molecule;
import com.beldetia.noam.model.MoleculeNature;
import com.beldetia.noam.model.display.GroupDisplayProperties;
import com.beldetia.noam.model.graphical.GraphicalElement;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The start of the NOAM to CCL direction: converts a NOAM document into a new CCL document.
 * Its main structure is the first reaction, else the first Markush structure, else the molecules
 * (several of them fused into one CCL molecule). Groups shown contracted come out contracted, and
 * each graphical element and calculation box becomes an object of the document.
 */
public class NoamDocumentConverter implements Converter<ChemicalDocument, MDocument> {

    @Override
    public MDocument convert(ChemicalDocument noamDocument) {
        MDocument cclDocument = new MDocument();
        Mediator mediator = new Mediator(noamDocument, cclDocument);
        convertMainStructure(noamDocument, mediator).ifPresent(cclDocument::setMainMoleculeGraph);
        // After the structures, so every S-group is in its molecule.
        mediator.forAllGroups((group, sgroup) -> {
            if (mediator.getCustomDisplayProperties().isContracted(group)) {
                sgroup.contract(6);
            }
        });
        // Lone pairs and radicals need their atoms converted. The brackets of groups come with their
        // groups (a link node has none in CCL), and reaction arrows with their reactions.
        Set<GraphicalElement> convertedElsewhere = noamDocument.getReactions().stream()
            .flatMap(reaction -> mediator.getReactionDisplayProperties().getReactionArrow(reaction).stream())
            .collect(Collectors.toSet());
        GroupDisplayProperties groupDisplayProperties = noamDocument.getDisplayProperties().getGroupDisplayProperties();
        mediator.forAllGroups((group, sgroup) -> convertedElsewhere.addAll(groupDisplayProperties.getBrackets(group)));
        mediator.getLinkNodeAtoms().flatMap(atom -> mediator.getLinkNode(atom).stream())
            .forEach(unit -> convertedElsewhere.addAll(groupDisplayProperties.getBrackets(unit)));
        noamDocument.getGraphicalElements().stream()
            .filter(element -> !convertedElsewhere.contains(element))
            .forEach(element -> mediator.map(element).ifPresent(cclDocument::addObject));
        noamDocument.getCalculationBoxes()
            .forEach(box -> cclDocument.addObject(new NoamCalculationBoxConverter().convert(box)));
        return cclDocument;
    }

    private Optional<MoleculeGraph> convertMainStructure(ChemicalDocument noamDocument, Mediator mediator) {
        if (!noamDocument.getReactions().isEmpty()) {
            return Optional.of(mediator.get(noamDocument.getReactions().get(0)));
        }
        if (!noamDocument.getMarkushStructures().isEmpty()) {
            return Optional.of(mediator.get(noamDocument.getMarkushStructures().get(0)));
        }
        List<Molecule> molecules = noamDocument.getMolecules();
        List<beldetia.struc.Molecule> cclMolecules = molecules.stream().map(mediator::get).toList();
        for (int i = 0; i < molecules.size(); i++) {
            if (molecules.get(i).getNature() == MoleculeNature.NO_STRUCTURE) {
                NoStructure.createInDocumentFrom(cclMolecules.get(i), mediator.getCclDocument());
            }
        }
        if (cclMolecules.size() < 2) {
            return cclMolecules.stream().findFirst().map(MoleculeGraph.class::cast);
        }
        // The first molecule takes in the others, so its own properties stay.
        beldetia.struc.Molecule fused = cclMolecules.get(0);
        cclMolecules.subList(1, cclMolecules.size()).forEach(fused::fuse);
        return Optional.of(fused);
    }
}
