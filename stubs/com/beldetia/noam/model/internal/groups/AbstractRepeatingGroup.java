// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.internal.groups;

import com.beldetia.noam.model.BondLike;
import com.beldetia.noam.model.RepetitionPattern;
import com.beldetia.noam.model.Structure;
import com.beldetia.noam.model.groups.RepeatingGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/** Repetition pattern and head and tail crossing bonds of a repeating group. */
public abstract class AbstractRepeatingGroup extends AbstractGroup implements RepeatingGroup {
    private RepetitionPattern repetitionPattern;
    private List<BondLike> head = new ArrayList<>();
    private List<BondLike> tail = new ArrayList<>();

    protected AbstractRepeatingGroup(String referenceId, Structure parent) {
        super(referenceId, parent);
    }

    @Override
    public Optional<RepetitionPattern> getRepetitionPattern() {
        return Optional.ofNullable(repetitionPattern);
    }

    @Override
    public void setRepetitionPattern(RepetitionPattern repetitionPattern) {
        this.repetitionPattern = repetitionPattern;
    }

    @Override
    public List<BondLike> getHead() {
        return head;
    }

    @Override
    public void setHead(List<BondLike> head) {
        this.head = new ArrayList<>(head);
    }

    @Override
    public List<BondLike> getTail() {
        return tail;
    }

    @Override
    public void setTail(List<BondLike> tail) {
        this.tail = new ArrayList<>(tail);
    }
}
