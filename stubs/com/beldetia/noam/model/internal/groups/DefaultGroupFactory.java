// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.internal.groups;

import com.beldetia.noam.model.Structure;
import com.beldetia.noam.model.groups.Abbreviation;
import com.beldetia.noam.model.groups.AminoAcid;
import com.beldetia.noam.model.groups.Component;
import com.beldetia.noam.model.groups.Copolymer;
import com.beldetia.noam.model.groups.GeneralGroup;
import com.beldetia.noam.model.groups.Mixture;
import com.beldetia.noam.model.groups.MultipleGroup;
import com.beldetia.noam.model.groups.RepeatingUnit;

/** Creates groups with the id and parent given. The group is not added to the parent: callers do that. */
public enum DefaultGroupFactory {
    INSTANCE;

    public RepeatingUnit createRepeatingUnit(String id, Structure parent, String label) {
        return new RepeatingUnit(id, parent, label);
    }

    public Component createComponent(String id, Structure parent) {
        return new Component(id, parent);
    }

    public Mixture createMixture(String id, Structure parent) {
        return new Mixture(id, parent);
    }

    public Abbreviation createAbbreviation(String id, Structure parent, String name) {
        return new Abbreviation(id, parent, name);
    }

    public AminoAcid createAminoAcid(String id, Structure parent, String name) {
        return new AminoAcid(id, parent, name);
    }

    public MultipleGroup createMultipleGroup(String id, Structure parent) {
        return new MultipleGroup(id, parent);
    }

    public GeneralGroup createGeneralGroup(String id, Structure parent, GeneralGroup.Kind kind) {
        return new GeneralGroup(id, parent, kind);
    }

    public Copolymer createCopolymer(String id, Structure parent, Copolymer.Kind kind) {
        return new Copolymer(id, parent, kind);
    }
}
