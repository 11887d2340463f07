// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.groups;

import com.beldetia.noam.model.Structure;
import com.beldetia.noam.model.internal.groups.AbstractRepeatingGroup;

import java.util.Optional;

/** A repeating unit with its repetition label ("n", "1-3", ...), flip flag and MDL kind. */
public class RepeatingUnit extends AbstractRepeatingGroup {
    private final String repetitionLabel;
    private boolean flipped;
    private MdlConventionRU mdlConvention;

    public RepeatingUnit(String referenceId, Structure parent, String repetitionLabel) {
        super(referenceId, parent);
        this.repetitionLabel = repetitionLabel;
    }

    public String getRepetitionLabel() {
        return repetitionLabel;
    }

    public boolean isFlipped() {
        return flipped;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    public Optional<MdlConventionRU> getMdlConvention() {
        return Optional.ofNullable(mdlConvention);
    }

    public void setMdlConvention(MdlConventionRU mdlConvention) {
        this.mdlConvention = mdlConvention;
    }
}
