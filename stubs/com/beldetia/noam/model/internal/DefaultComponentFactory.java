// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.internal;

import com.beldetia.noam.model.Atom;
import com.beldetia.noam.model.Bond;
import com.beldetia.noam.model.BondType;
import com.beldetia.noam.model.ChemicalDocument;
import com.beldetia.noam.model.ComplexCoordinateBond;
import com.beldetia.noam.model.MarkushStructure;
import com.beldetia.noam.model.Molecule;
import com.beldetia.noam.model.PositionVariationBond;
import com.beldetia.noam.model.Reaction;
import com.beldetia.noam.model.Referenceable;
import com.beldetia.noam.model.electron.Electron;
import com.beldetia.noam.model.electron.ElectronFlow;
import com.beldetia.noam.model.electron.ElectronFlowType;
import com.beldetia.noam.model.electron.ElectronType;
import com.beldetia.noam.model.elements.Element;

import java.util.List;

/** Creates documents, structures, atoms, bonds and electrons with the ids given. Adds nothing anywhere. */
public enum DefaultComponentFactory {
    INSTANCE;

    public ChemicalDocument createChemicalDocument() {
        return new ChemicalDocument();
    }

    public Molecule createEmptyMolecule(String id) {
        return new Molecule(id);
    }

    public Reaction createEmptyReaction(String id) {
        return new Reaction(id);
    }

    public MarkushStructure createEmptyMarkushStructure(String id) {
        return new MarkushStructure(id);
    }

    public Atom createAtom(String id, Element element) {
        return new Atom(id, element);
    }

    public Bond createBond(String id, Atom start, Atom end, BondType type) {
        return new Bond(id, start, end, type);
    }

    public PositionVariationBond createPositionVariationBond(String id, List<Atom> startAtoms, List<Atom> endAtoms, BondType type) {
        return new PositionVariationBond(id, startAtoms, endAtoms, type);
    }

    public ComplexCoordinateBond createComplexCoordinateBond(String id, List<Atom> startAtoms, Atom endAtom) {
        return new ComplexCoordinateBond(id, startAtoms, endAtom);
    }

    public Electron createElectron(String id, Atom atom, ElectronType type) {
        return new Electron(id, atom, type);
    }

    public ElectronFlow createElectronFlow(String id, Referenceable source, Referenceable target, ElectronFlowType type) {
        return new ElectronFlow(id, source, target, type);
    }
}
