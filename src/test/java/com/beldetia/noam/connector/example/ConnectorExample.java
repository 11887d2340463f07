/*
 * Builds a small reaction document by hand, sends it through both converters and prints each side
 * so the two models can be compared. main runs the whole flow in order: build the molecules, group
 * and reaction, convert to CCL and print, then convert back and print. atom and bond create a part
 * through the shared factory, add it to the given molecule and return it, so later steps can wire
 * it into bonds or groups. The two print overloads report the same things from either model: the
 * bonds, then the groups with their contraction state.
 */
package com.beldetia.noam.connector.example;

import beldetia.struc.MDocument;
import beldetia.struc.MolBond;
import beldetia.struc.RxnMolecule;
import beldetia.struc.Sgroup;

import com.beldetia.noam.connector.ccltonoam.CclDocumentConverter;
import com.beldetia.noam.connector.noamtoccl.NoamDocumentConverter;
import com.beldetia.noam.model.Atom;
import com.beldetia.noam.model.Bond;
import com.beldetia.noam.model.BondType;
import com.beldetia.noam.model.ChemicalDocument;
import com.beldetia.noam.model.Molecule;
import com.beldetia.noam.model.Reaction;
import com.beldetia.noam.model.elements.ElementEnum;
import com.beldetia.noam.model.geom.Point;
import com.beldetia.noam.model.groups.Abbreviation;
import com.beldetia.noam.model.internal.DefaultComponentFactory;

import java.util.List;

/**
 * Shows both directions on a small NOAM document built in code: the reaction from propiolic acid (its COOH an
 * abbreviation shown contracted; single, double and triple bonds) to acetylene. It goes to CCL through
 * {@link NoamDocumentConverter}, what the CCL document holds is printed, it comes back through
 * {@link CclDocumentConverter}, and what the NOAM document holds is printed.
 */
public final class ConnectorExample {

    /**
     * One factory instance creates the document, both molecules, the reaction, and every atom and
     * bond.
     */
    private static final DefaultComponentFactory FACTORY = DefaultComponentFactory.INSTANCE;

    private ConnectorExample() {
    }

    public static void main(String[] args) {
        ChemicalDocument noam = FACTORY.createChemicalDocument();
        Molecule acid = FACTORY.createEmptyMolecule("acid");
        // Atoms lie on the x axis at the x passed in. The acid spans 0 to 4, and acetylene's atoms
        // sit at 7 and 8, clear of it.
        Atom c1 = atom(acid, "a1", ElementEnum.C, 0);
        Atom c2 = atom(acid, "a2", ElementEnum.C, 1);
        Atom c3 = atom(acid, "a3", ElementEnum.C, 2);
        Atom o1 = atom(acid, "a4", ElementEnum.O, 3);
        Atom o2 = atom(acid, "a5", ElementEnum.O, 4);
        bond(acid, "b1", c1, c2, BondType.TRIPLE);
        // Kept because it is the one bond that leaves the group: c2 is outside COOH and c3 inside,
        // and the attachment point below names this bond.
        Bond crossing = bond(acid, "b2", c2, c3, BondType.SINGLE);
        bond(acid, "b3", c3, o1, BondType.DOUBLE);
        bond(acid, "b4", c3, o2, BondType.SINGLE);
        // The group is created against the acid, filled with c3, o1 and o2, and given its
        // attachment point before it is added to the molecule.
        Abbreviation cooh = new Abbreviation("cooh", acid, "COOH");
        List.of(c3, o1, o2).forEach(cooh::addAtom);
        cooh.addAttachmentPoint(1, c3, crossing);
        acid.addGroup(cooh);
        // Contraction is stored in the document's display properties, not on the group itself.
        // Both print methods report it, each reading from its own model.
        noam.getCustomDisplayProperties().contract(cooh);
        Molecule acetylene = FACTORY.createEmptyMolecule("acetylene");
        bond(acetylene, "b5", atom(acetylene, "a6", ElementEnum.C, 7), atom(acetylene, "a7", ElementEnum.C, 8), BondType.TRIPLE);

        // The reaction is the document's main structure, the molecules take part in it. Without an arrow of its
        // own, its direction gives the arrow kind.
        Reaction reaction = FACTORY.createEmptyReaction("decarboxylation");
        reaction.addReactant(acid);
        reaction.addProduct(acetylene);
        noam.addReaction(reaction);

        MDocument ccl = new NoamDocumentConverter().convert(noam);
        // The cast holds because the document's main structure is the reaction.
        RxnMolecule cclReaction = (RxnMolecule) ccl.getMainMoleculeGraph();
        System.out.println("CCL: reaction " + cclReaction.getId() + ", arrow type " + cclReaction.getReactionArrowType());
        // getReactants and getProducts return arrays, so List.of wraps them for iteration.
        List.of(cclReaction.getReactants()).forEach(molecule -> print("reactant", molecule));
        List.of(cclReaction.getProducts()).forEach(molecule -> print("product", molecule));

        ChemicalDocument back = new CclDocumentConverter().convert(ccl);
        Reaction noamReaction = back.getReactions().get(0);
        // No arrow was set before converting, so any arrow read here comes from the round trip.
        // orElseThrow stops the example if there is none.
        System.out.println("NOAM: reaction " + noamReaction.getReferenceId() + ", " + noamReaction.getDirection() + ", arrow " + back
            .getDisplayProperties().getReactionDisplayProperties().getReactionArrow(noamReaction).orElseThrow().getArrowType());
        noamReaction.getReactants().forEach(molecule -> print("reactant", molecule, back));
        noamReaction.getProducts().forEach(molecule -> print("product", molecule, back));
    }

    private static Atom atom(Molecule molecule, String id, ElementEnum element, double x) {
        Atom atom = FACTORY.createAtom(id, element);
        atom.setLocation(new Point(x, 0, 0));
        molecule.addAtom(atom);
        return atom;
    }

    private static Bond bond(Molecule molecule, String id, Atom start, Atom end, BondType type) {
        Bond bond = FACTORY.createBond(id, start, end, type);
        molecule.addBond(bond);
        return bond;
    }

    private static void print(String role, beldetia.struc.Molecule molecule) {
        System.out.println("  " + role + " " + molecule.getId());
        for (MolBond bond : molecule.bonds()) {
            // Atoms are named by symbol plus their index in the molecule plus one, so the atom at
            // index 0 of a carbon prints as C1.
            System.out.println("    bond " + bond.getAtom1().getSymbol() + (molecule.indexOf(bond.getAtom1()) + 1) + "-"
                + bond.getAtom2().getSymbol() + (molecule.indexOf(bond.getAtom2()) + 1) + ", type " + bond.getType());
        }
        for (Sgroup sgroup : molecule.getSgroupArray()) {
            System.out.println("    " + sgroup.getSgroupType() + " Sgroup " + sgroup.getSubscript() + ", " + sgroup.getAtomArray().length
                + " atoms" + (sgroup.isContracted() ? ", contracted" : ""));
        }
    }

    private static void print(String role, Molecule molecule, ChemicalDocument document) {
        System.out.println("  " + role + " " + molecule.getReferenceId());
        for (Bond bond : molecule.getBonds()) {
            System.out.println("    bond " + bond.getReferenceId() + " " + bond.getStart().getReferenceId() + "-"
                + bond.getEnd().getReferenceId() + ", " + bond.getType());
        }
        // Every group is cast to Abbreviation. This matches the document built in main, whose only
        // group is COOH.
        for (Abbreviation group : molecule.getGroups().stream().map(Abbreviation.class::cast).toList()) {
            System.out.println("    abbreviation " + group.getName() + ", atoms " + group.getAtoms().map(Atom::getReferenceId).toList()
                + (document.getCustomDisplayProperties().isContracted(group) ? ", contracted" : ""));
        }
    }
}
