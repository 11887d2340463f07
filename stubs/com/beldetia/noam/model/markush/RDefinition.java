// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.markush;

import com.beldetia.noam.model.Molecule;

import java.util.ArrayList;
import java.util.List;

/** An R-group definition: its name (e.g. "R1") and its alternative molecules. */
public class RDefinition {
    private final String name;
    private final List<Molecule> alternatives = new ArrayList<>();

    public RDefinition(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addAlternative(Molecule molecule) {
        alternatives.add(molecule);
    }

    public List<Molecule> getAlternatives() {
        return alternatives;
    }
}
