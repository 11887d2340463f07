/*
 * Turns a CCL repeating-unit S-group into a model RepeatingUnit in two steps. getGroup creates the
 * unit with its label, then setTypeSpecificData copies the connectivity, the flip flag, the head
 * and tail crossing bonds and the MDL convention type. Crosslink, graft and modification groups
 * always get the label "n", and so does a null or blank subscript. Head and tail are set only when
 * the S-group has crossing bonds, and each bond is resolved through the shared mediator.
 */
package com.beldetia.noam.connector.ccltonoam.group;

import beldetia.struc.MolBond;
import beldetia.struc.Sgroup;
import beldetia.struc.SgroupType;
import beldetia.struc.sgroup.RepeatingUnitSgroup;

import com.beldetia.noam.connector.ccltonoam.CclConverterMediator;
import com.beldetia.noam.model.BondLike;
import com.beldetia.noam.model.RepetitionPattern;
import com.beldetia.noam.model.Structure;
import com.beldetia.noam.model.groups.MdlConventionRU;
import com.beldetia.noam.model.groups.RepeatingUnit;
import com.beldetia.noam.model.internal.groups.DefaultGroupFactory;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

class CclRepeatingUnitSgroupConverter
    extends CclSgroupConverterBase<RepeatingUnitSgroup, RepeatingUnit> {

  CclRepeatingUnitSgroupConverter(CclConverterMediator mediator, Structure parent) {
    super(mediator, parent);
  }

  @Override
  public RepeatingUnit getGroup(RepeatingUnitSgroup cclGroup) {
    var label = cclGroup.getSubscript();
    // The type override runs before the blank check. For example, subscript "3" on a GRAFT group
    // becomes "n", and a subscript "  " on an SRU group also becomes "n".
    label = sanitizeLabel(cclGroup, label);
    return DefaultGroupFactory.INSTANCE.createRepeatingUnit(getReferenceId(cclGroup), parent, label);
  }

  private String sanitizeLabel(RepeatingUnitSgroup cclGroup, String label) {
    label = handleImplicitRepetitionValue(cclGroup, label);
    if (label == null || label.isBlank()) {
      label = "n";
    }

    return label;
  }

  private String handleImplicitRepetitionValue(RepeatingUnitSgroup cclGroup, String label) {
    var type = cclGroup.getSgroupType();
    // For these three types the subscript is discarded whatever its value, so the model label
    // never reflects it.
    if (type == SgroupType.CROSSLINK || type == SgroupType.GRAFT || type == SgroupType.MODIFICATION) {
      label = "n";
    }
    return label;
  }

  @Override
  public void setTypeSpecificData(RepeatingUnitSgroup cclGroup, RepeatingUnit noamGroup) {
    // A connectivity code other than 0, 1 or 2 leaves the pattern unset instead of failing.
    toRepetitionPattern(cclGroup.getConnectivity()).ifPresent(noamGroup::setRepetitionPattern);
    // The flag is written only when true, so a false value never overwrites what the new group
    // already holds.
    if (cclGroup.isFlipped()) {
      noamGroup.setFlipped(true);
    }
    convertHeadAndTail(cclGroup, noamGroup);
    convertMdlConvention(cclGroup).ifPresent(noamGroup::setMdlConvention);
  }

  /**
   * Inverse of convertRepetitionPattern in the model-to-CCL direction: 0 is UNKNOWN, 1 is
   * HEAD_TO_HEAD and 2 is HEAD_TO_TAIL.
   */
  private Optional<RepetitionPattern> toRepetitionPattern(int connectivity) {
    RepetitionPattern pattern;
    switch (connectivity) {
    case 0:
      pattern = RepetitionPattern.UNKNOWN;
      break;
    case 1:
      pattern = RepetitionPattern.HEAD_TO_HEAD;
      break;
    case 2:
      pattern = RepetitionPattern.HEAD_TO_TAIL;
      break;
    default:
      pattern = null;
      break;
    }
    return Optional.ofNullable(pattern);
  }

  private void convertHeadAndTail(RepeatingUnitSgroup cclRepeatingUnitSgroup, RepeatingUnit noamRepeatingUnit) {
    convertBonds(cclRepeatingUnitSgroup.getHeadCrossingBonds())
        .ifPresent(noamRepeatingUnit::setHead);

    convertBonds(cclRepeatingUnitSgroup.getTailCrossingBonds())
        .ifPresent(noamRepeatingUnit::setTail);
  }

  /**
   * A null or empty array yields empty, which leaves head or tail unset. Each bond is resolved
   * through the mediator.
   */
  private Optional<List<BondLike>> convertBonds(MolBond[] array) {
    if (null != array && 0 != array.length) {
      return Optional.of(Arrays
          .stream(array)
          .map(mediator::get)
          .collect(Collectors.toList()));
    }
    return Optional.empty();
  }
  
  /**
   * Any S-group type other than these four yields empty, and the MDL convention stays unset.
   */
  private Optional<MdlConventionRU> convertMdlConvention(Sgroup sgroup) {
    MdlConventionRU ru;
    switch (sgroup.getSgroupType())
    {
      case SRU:
        ru = MdlConventionRU.SRU;
        break;
      case CROSSLINK:
        ru = MdlConventionRU.CROSSLINK;
        break;
      case MODIFICATION:
        ru = MdlConventionRU.MODIFICATION;
        break;
      case GRAFT:
        ru = MdlConventionRU.GRAFT;
        break;
      default:
        ru = null;
        break;
    }
    return Optional.ofNullable(ru);
  }
}
