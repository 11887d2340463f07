// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.groups;

import com.beldetia.noam.model.BondLike;
import com.beldetia.noam.model.Group;
import com.beldetia.noam.model.RepetitionPattern;

import java.util.List;
import java.util.Optional;

/** A group that repeats: its pattern and its head and tail crossing bonds (empty lists until set). */
public interface RepeatingGroup extends Group {
    Optional<RepetitionPattern> getRepetitionPattern();

    void setRepetitionPattern(RepetitionPattern repetitionPattern);

    List<BondLike> getHead();

    void setHead(List<BondLike> head);

    List<BondLike> getTail();

    void setTail(List<BondLike> tail);
}
