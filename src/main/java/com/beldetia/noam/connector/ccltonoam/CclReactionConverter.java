package com.beldetia.noam.connector.inverters;

import beldetia.struc.MDocument;
import beldetia.struc.Molecule;
import beldetia.struc.RxnMolecule;
import beldetia.struc.graphics.MRArrow;

import com.beldetia.noam.connector.Inverter;
import com.beldetia.noam.model.ChemicalDocument;
import com.beldetia.noam.model.Reaction;
import com.beldetia.noam.model.ReactionDirection;
import com.beldetia.noam.model.geom.Point;
import com.beldetia.noam.model.graphical.Arrow;
import com.beldetia.noam.model.graphical.ArrowHead;
import com.beldetia.noam.model.graphical.ArrowTail;
import com.beldetia.noam.model.graphical.GraphicalElementFactory;
import com.beldetia.noam.model.internal.graphical.DefaultGraphicalElementFactory;
import com.beldetia.noam.tools.marvin.Dimension;

/**
 * Builds a Reaction with its reactants, agents, products, direction and arrow display properties.
 */
class ReactionInverter implements Inverter<RxnMolecule, Reaction> {
    private final ChemicalDocument chemicalDocument;
    private final MDocument cclDocument;
    private final GroupIdGenerator groupIdGenerator;
    private final GraphicalElementFactory graphicalElementFactory =  new DefaultGraphicalElementFactory();
    private final PointInverter pointInverter = new PointInverter();

    public ReactionInverter(ChemicalDocument chemicalDocument, MDocument cclDocument, GroupIdGenerator groupIdGenerator) {
        this.chemicalDocument = chemicalDocument;
        this.cclDocument = cclDocument;
        this.groupIdGenerator = groupIdGenerator;
    }

    @Override
    public Reaction invert(RxnMolecule source) {
        // A null or empty id becomes "r" plus one more than the number of reactions already in the
        // document. For example, two existing reactions give "r3".
        String id = getId(source.getId(), chemicalDocument);
        Reaction invertedReaction = Inverter.COMPONENT_FACTORY.createEmptyReaction(id);
        // Each molecule gets a fresh MoleculeInverter, but all of them share groupIdGenerator, so
        // generated group ids continue across the whole reaction.
        for (Molecule reactant : source.getReactants()) {
            MoleculeInverter moleculeInverter = new MoleculeInverter(chemicalDocument, cclDocument, groupIdGenerator);
            invertedReaction.addReactant(moleculeInverter.invert(reactant));
        }
        for (Molecule agent : source.getAgents()) {
            MoleculeInverter moleculeInverter = new MoleculeInverter(chemicalDocument, cclDocument, groupIdGenerator);
            invertedReaction.addAgent(moleculeInverter.invert(agent));
        }
        for (Molecule product : source.getProducts()) {
            MoleculeInverter moleculeInverter = new MoleculeInverter(chemicalDocument, cclDocument, groupIdGenerator);
            invertedReaction.addProduct(moleculeInverter.invert(product));
        }
        // Only arrow type 3 gives EQUILIBRIUM, and every other type is treated as FORWARD.
        if (source.getReactionArrowType() == 3) {
            invertedReaction.setDirection(ReactionDirection.EQUILIBRIUM);
        } else {
            invertedReaction.setDirection(ReactionDirection.FORWARD);
        }
        // The arrow id is "a_" plus the reaction reference id. For example, "r3" gives "a_r3".
        Arrow reactionArrow = invertArrow(source.getItsArrow(), invertedReaction.getReferenceId());
        chemicalDocument.getDisplayProperties().getReactionDisplayProperties().setReactionArrow(invertedReaction, reactionArrow);
        return invertedReaction;
    }

    private String getId(String id, ChemicalDocument chemicalDocument) {
        if (id == null || id.equals("")) {
            return "r" + (chemicalDocument.getReactions().size() + 1);
        }
        return id;
    }

    private Arrow invertArrow(MRArrow mrArrow, String reactionId) {
        // point 1 is the head, point 0 the tail
        Point headPoint = pointInverter.invert(mrArrow.getPoint(1));
        Point tailPoint = pointInverter.invert(mrArrow.getPoint(0));
        // Head length and width are taken from point 1 and multiplied by Dimension.DEFAULT_SCALE.
        // The tail carries only its point.
        ArrowHead head = graphicalElementFactory.createArrowHead(headPoint, mrArrow.getArrowLength(1) * Dimension.DEFAULT_SCALE, mrArrow.getArrowWidth(1) * Dimension.DEFAULT_SCALE);
        ArrowTail tail = graphicalElementFactory.createArrowTail(tailPoint);
        Arrow.ArrowType type = getType(mrArrow.getType());
        return graphicalElementFactory.createArrow("a_" + reactionId, head, tail, type);
    }

    /**
     * Only types 1, 2 and 3 are mapped, and any other value becomes SINGLE.
     */
    private Arrow.ArrowType getType(int cclType) {
        if (cclType == 1) {
            return Arrow.ArrowType.RESONANCE;
        } else if (cclType == 3) {
            return Arrow.ArrowType.EQUILIBRIUM;
        } else if (cclType == 2) {
            return Arrow.ArrowType.DOUBLE;
        } else {
            return Arrow.ArrowType.SINGLE;
        }
    }
}
