/*
 * Converts a reaction into a reaction molecule. Each reactant, product and agent is converted
 * through the shared mediator and added with its role code, and then the reaction arrow is set.
 * The arrow comes from the display properties when they hold one; otherwise only an arrow type is
 * derived from the reaction direction. Components whose nature is NO_STRUCTURE are also created in
 * the mediator's document.
 */
package com.beldetia.noam.connector.noamtoccl;

import beldetia.struc.DPoint3;
import beldetia.struc.NoStructure;
import beldetia.struc.RxnMolecule;
import beldetia.struc.graphics.MRArrow;

import com.beldetia.noam.connector.Converter;
import com.beldetia.noam.model.Molecule;
import com.beldetia.noam.model.MoleculeNature;
import com.beldetia.noam.model.Reaction;
import com.beldetia.noam.model.ReactionDirection;
import com.beldetia.noam.model.graphical.Arrow;

import java.util.Optional;

class NoamReactionConverter implements Converter<Reaction, RxnMolecule> {

    /**
     * Converts the components and holds the shared MDocument and the reaction display properties.
     */
    private final Mediator mediator;

    NoamReactionConverter(Mediator mediator) {
        this.mediator = mediator;
    }

    @Override
    public RxnMolecule convert(Reaction source) {
        RxnMolecule result = new RxnMolecule();
        // The reference id is used as both the name and the id.
        result.setName(source.getReferenceId());
        result.setId(source.getReferenceId());

        // The role codes passed to addComponent are 0 for reactants, 1 for products and 2 for
        // agents. Within each role, components are added in the order the reaction lists them.
        source.getReactants()
                .forEach(reactant -> addConvertedComponent(reactant, result, 0));
        source.getProducts()
                .forEach(product -> addConvertedComponent(product, result, 1));
        source.getAgents()
                .forEach(agent -> addConvertedComponent(agent, result, 2));

        setReactionArrow(result, source);

        return result;
    }

    private void setReactionArrow(RxnMolecule result, Reaction source) {
        Optional<Arrow> noamArrow = mediator.getReactionDisplayProperties().getReactionArrow(source);
        if (noamArrow.isEmpty()) {
            setReactionArrowBasedOnReaction(result, source.getDirection());
        } else {
            MRArrow mrArrow = new NoamReactionArrowConverter().convert(noamArrow.get());
            result.setReactionArrow(mrArrow);
        }
    }

    /**
     * If no arrow is defined, the arrow type is derived from the reaction direction.
     */
    private void setReactionArrowBasedOnReaction(RxnMolecule result, ReactionDirection reactionDirection) {
        // The empty point array gives the arrow no coordinates, so only its type carries
        // information.
        result.setReactionArrow(new DPoint3[]{});
        // Same code 3 for equilibrium as NoamReactionArrowConverter; every other direction maps to 0.
        result.setReactionArrowType(ReactionDirection.EQUILIBRIUM == reactionDirection ? 3 : 0);
    }

    private void addConvertedComponent(Molecule component, RxnMolecule reaction, int type) {
        // Conversion goes through the mediator, which also holds the document used for
        // NO_STRUCTURE components.
        beldetia.struc.Molecule convertedComponent = mediator.get(component);
        reaction.addComponent(convertedComponent, type);
        // This check runs after addComponent, so the converted component is already part of the
        // reaction when it is created in the document.
        if (MoleculeNature.NO_STRUCTURE == component.getNature()) {
            NoStructure.createInDocumentFrom(convertedComponent, mediator.getCclDocument());
        }
    }
}
