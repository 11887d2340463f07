// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.groups;

import com.beldetia.noam.model.Structure;

/** An amino acid abbreviation; its name is the one- or three-letter code. */
public class AminoAcid extends Abbreviation {
    public AminoAcid(String referenceId, Structure parent, String name) {
        super(referenceId, parent, name);
    }
}
