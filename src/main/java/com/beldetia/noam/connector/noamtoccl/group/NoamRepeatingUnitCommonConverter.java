/*
 * Shared base for converting model repeating groups into a CCL RepeatingUnitSgroup.
 * setTypeSpecificData first copies the head and tail crossing bonds, converting each one through
 * the mediator's map(Bond) cache, then sets the connectivity code from the repetition pattern.
 */
package com.beldetia.noam.connector.noamtoccl.group;

import beldetia.struc.MolBond;
import beldetia.struc.sgroup.RepeatingUnitSgroup;

import com.beldetia.noam.model.Bond;
import com.beldetia.noam.model.BondLike;
import com.beldetia.noam.model.RepetitionPattern;
import com.beldetia.noam.model.groups.RepeatingGroup;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

abstract class NoamRepeatingUnitCommonConverter<T extends RepeatingGroup> extends
    NoamGroupConverterBase<T, RepeatingUnitSgroup> {
  NoamRepeatingUnitCommonConverter(NoamGroupConverterContext noamGroupConverterContext) {
    super(noamGroupConverterContext);
  }

  @Override
  public void setTypeSpecificData(T noamGroup, RepeatingUnitSgroup cclGroup) {
    convertProperties(noamGroup, cclGroup);
  }

  private void convertProperties(T noamRU, RepeatingUnitSgroup cclRU) {
    convertHeadAndTail(noamRU, cclRU);
    // A missing pattern defaults to 2 (head-to-tail). So an explicit UNKNOWN gives 0, but an
    // absent pattern gives 2.
    var connectivity =
        noamRU.getRepetitionPattern()
            .map(this::convertRepetitionPattern)
            .orElse(2);
    cclRU.setConnectivity(connectivity);
  }

  private void convertHeadAndTail(RepeatingGroup noamRU, RepeatingUnitSgroup cclRU) {
    toMolBondArray(noamRU.getHead()).ifPresent(cclRU::setHeadCrossingBonds);
    toMolBondArray(noamRU.getTail()).ifPresent(cclRU::setTailCrossingBonds);
  }
  
  private Optional<MolBond[]> toMolBondArray(List<BondLike> noamBondLikeList) {
    // Entries that are not Bond instances are dropped. A list holding only such entries yields
    // empty and leaves that crossing-bond side unset.
    var noamBondList = noamBondLikeList.stream()
        .filter(Bond.class::isInstance)
        .map(Bond.class::cast)
        .collect(Collectors.toList());
    if (noamBondList.isEmpty()) {
      return Optional.empty();
    }
    
    var molBondArray = new MolBond[noamBondList.size()];
    for (int i = 0; i < noamBondList.size(); i++) {
      molBondArray[i] =  mediator.map(noamBondList.get(i));
    }
    return Optional.of(molBondArray);
  }

  /**
   * Inverse of toRepetitionPattern in the CCL-to-model direction: HEAD_TO_TAIL is 2, HEAD_TO_HEAD
   * is 1 and UNKNOWN is 0.
   */
  private int convertRepetitionPattern(RepetitionPattern pattern) {
    int connectivity;
    switch (pattern) {
      case HEAD_TO_TAIL:
        connectivity = 2;
        break;
      case HEAD_TO_HEAD:
        connectivity = 1;
        break;
      case UNKNOWN:
        connectivity = 0;
        break;
      default:
        // Any pattern constant beyond these three throws instead of falling back to a default
        // code.
        throw new IncompatibleClassChangeError();
    }
    return connectivity;
  }
}
