// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model;

import java.util.ArrayList;
import java.util.List;

/** A reaction: reactants, agents and products in order, and its direction (FORWARD by default). */
public class Reaction implements MarkushScaffold {
    private final String referenceId;
    private final List<Molecule> reactants = new ArrayList<>();
    private final List<Molecule> agents = new ArrayList<>();
    private final List<Molecule> products = new ArrayList<>();
    private ReactionDirection direction = ReactionDirection.FORWARD;

    public Reaction(String referenceId) {
        this.referenceId = referenceId;
    }

    @Override
    public String getReferenceId() {
        return referenceId;
    }

    public void addReactant(Molecule molecule) {
        reactants.add(molecule);
    }

    public void addAgent(Molecule molecule) {
        agents.add(molecule);
    }

    public void addProduct(Molecule molecule) {
        products.add(molecule);
    }

    public List<Molecule> getReactants() {
        return reactants;
    }

    public List<Molecule> getAgents() {
        return agents;
    }

    public List<Molecule> getProducts() {
        return products;
    }

    public ReactionDirection getDirection() {
        return direction;
    }

    public void setDirection(ReactionDirection direction) {
        this.direction = direction;
    }
}
