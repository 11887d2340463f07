/*
 * Builds a model Reaction from a CCL RxnMolecule. convert picks an id, fills reactants, agents and
 * products through CclMoleculeConverter, and sets the direction. It then builds the reaction arrow
 * and registers it with the document's reaction display properties. The mediator supplies the
 * target ChemicalDocument, which is read once in the constructor.
 */
package com.beldetia.noam.connector.ccltonoam;

import beldetia.struc.MPoint;
import beldetia.struc.Molecule;
import beldetia.struc.RxnMolecule;
import beldetia.struc.graphics.MRArrow;

import com.beldetia.noam.connector.Converter;
import com.beldetia.noam.connector.SketchArrowNOAMFactory;
import com.beldetia.noam.model.ChemicalDocument;
import com.beldetia.noam.model.Reaction;
import com.beldetia.noam.model.ReactionDirection;
import com.beldetia.noam.model.graphical.Arrow;
import com.beldetia.noam.model.internal.DefaultComponentFactory;

class CclReactionConverter implements Converter<RxnMolecule, Reaction> {
    /**
     * Taken from the mediator in the constructor; used both for numbering reactions without an id
     * and for registering the arrow's display.
     */
    private final ChemicalDocument chemicalDocument;
    private final CclConverterMediator mediator;

    CclReactionConverter(CclConverterMediator mediator) {
        this.chemicalDocument = mediator.getNoamDocument();
        this.mediator = mediator;
    }

    @Override
    public Reaction convert(RxnMolecule source) {
        String id = getId(source.getId(), chemicalDocument);
        Reaction convertedReaction = DefaultComponentFactory.INSTANCE.createEmptyReaction(id);
        // Each molecule gets a fresh CclMoleculeConverter, but all of them share the mediator, so
        // generated group ids continue across the whole reaction.
        for (Molecule reactant : source.getReactants()) {
            CclMoleculeConverter moleculeConverter = new CclMoleculeConverter(mediator);
            convertedReaction.addReactant(moleculeConverter.convert(reactant));
        }
        for (Molecule agent : source.getAgents()) {
            CclMoleculeConverter moleculeConverter = new CclMoleculeConverter(mediator);
            convertedReaction.addAgent(moleculeConverter.convert(agent));
        }
        for (Molecule product : source.getProducts()) {
            CclMoleculeConverter moleculeConverter = new CclMoleculeConverter(mediator);
            convertedReaction.addProduct(moleculeConverter.convert(product));
        }
        // Direction comes from the reaction's arrow type: 3 gives EQUILIBRIUM and every other
        // value FORWARD. The drawn arrow's kind is chosen separately, from the MRArrow's own type
        // in createArrow.
        if (source.getReactionArrowType() == 3) {
            convertedReaction.setDirection(ReactionDirection.EQUILIBRIUM);
        } else {
            convertedReaction.setDirection(ReactionDirection.FORWARD);
        }
        Arrow reactionArrow = convertArrow(source.getItsArrow(), convertedReaction.getReferenceId());
        chemicalDocument.getDisplayProperties().getReactionDisplayProperties().setReactionArrow(convertedReaction, reactionArrow);
        return convertedReaction;
    }

    /**
     * A null or empty CCL id is replaced by "r" plus one more than the number of reactions already
     * in the document, e.g. two existing reactions give "r3". The reaction being built is not
     * counted, because convert never adds it to the document.
     */
    private String getId(String id, ChemicalDocument chemicalDocument) {
        if (id == null || id.equals("")) {
            return "r" + (chemicalDocument.getReactions().size() + 1);
        }
        return id;
    }

    private Arrow convertArrow(MRArrow mrArrow, String reactionId) {
        // point 1 is the head, point 0 the tail
        MPoint headPoint = mrArrow.getPoint(1);
        MPoint tailPoint = mrArrow.getPoint(0);
        // Head length and width are taken from point 1 and multiplied by Dimension.DEFAULT_SCALE.
        // The factory method of the arrow kind does this, from the CCL arrow type.
        return createArrow(mrArrow.getType(), "a_" + reactionId, headPoint, tailPoint, mrArrow.getArrowLength(1), mrArrow.getArrowWidth(1));
    }

    /**
     * Maps the CCL arrow type to a factory method: 1 gives resonance, 2 retrosynthetic, 3
     * equilibrium, and any other value a single arrow. The id passed in is "a_" plus the
     * reaction's reference id.
     */
    private Arrow createArrow(int cclType, String id, MPoint head, MPoint tail, double length, double width) {
        if (cclType == 1) {
            return SketchArrowNOAMFactory.INSTANCE.createResonance(id, head, tail, length, width);
        } else if (cclType == 3) {
            return SketchArrowNOAMFactory.INSTANCE.createEquilibrium(id, head, tail, length, width);
        } else if (cclType == 2) {
            return SketchArrowNOAMFactory.INSTANCE.createRetrosynthetic(id, head, tail, length, width);
        } else {
            return SketchArrowNOAMFactory.INSTANCE.createSingle(id, head, tail, length, width);
        }
    }
}
