package com.beldetia.noam.connector.ccltonoam.group;

import beldetia.struc.MolBond;
import beldetia.struc.Sgroup;
import beldetia.struc.graphics.MBracket;

import com.beldetia.noam.connector.Converter;
import com.beldetia.noam.connector.ccltonoam.CclConverterMediator;
import com.beldetia.noam.connector.ccltonoam.bond.CclComplexCoordinationBondConverter;
import com.beldetia.noam.connector.ccltonoam.bond.CclPositionVariationBondConverter;
import com.beldetia.noam.connector.ccltonoam.graphical.CclBracketConverter;
import com.beldetia.noam.model.Bond;
import com.beldetia.noam.model.BondLike;
import com.beldetia.noam.model.ComplexCoordinateBond;
import com.beldetia.noam.model.Group;
import com.beldetia.noam.model.PositionVariationBond;
import com.beldetia.noam.model.Structure;
import com.beldetia.noam.model.display.ChargeDisplayFlavor;
import com.beldetia.noam.model.graphical.Bracket;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

/**
 * Base of all Sgroup Converters. It contains common methods for conversion.
 *
 * @param <T> The CCL Sgroup type.
 * @param <U> The NOAM Group type.
 */
abstract class CclSgroupConverterBase<T extends Sgroup, U extends Group> implements Converter<T, U> {

    protected final CclConverterMediator mediator;
    protected final Structure parent;

    CclSgroupConverterBase(CclConverterMediator mediator, Structure parent) {
        this.mediator = mediator;
        this.parent = parent;
    }

    abstract public U getGroup(T cclGroup);

    abstract public void setTypeSpecificData(T cclGroup, U noamGroup);

    /**
     * Core conversion method.
     * The MarvinJS Sgroup is used to create the NOAM Sgroup; its members (atoms, bonds) also converted, then the
     * special, Sgroup-specific information is also converted.
     *
     * @param source The MarvinJS Sgroup object.
     * @return The NOAM Sgroup object.
     */
    @Override
    public U convert(T source) {
        // The group is added to the parent before its members, so every group is in the parent
        // even while it is being filled.
        U noamGroup = getGroup(source);
        parent.addGroup(noamGroup);

        // Plain members come first, then special bonds. Type-specific data is set only after the
        // group holds its members.
        convertAtomsAndBonds(source, noamGroup);
        convertSpecialBonds(source, noamGroup);
        setTypeSpecificData(source, noamGroup);

        // Display data comes last and needs the finished group, because brackets are registered
        // against it.
        convertDisplayProperties(source, noamGroup);
        return noamGroup;
    }

    /**
     * Get the id of the CCL Sgroup or fabricate a new one using
     * a counter inside the converter.
     *
     * @param cclGroup The CCL Sgroup.
     * @return The group id.
     */
    String getReferenceId(Sgroup cclGroup) {
        // A source id is kept as is. Only a missing id consumes a step of the mediator's counter.
        String referenceId = cclGroup.getId();

        if (referenceId == null) {
            referenceId = mediator.getNextGroupId();
        }

        return referenceId;
    }

    /**
     * Create NOAM atoms and bonds and add them to the Group.
     *
     * @param cclGroup The CCL Sgroup.
     * @param noamGroup    The NOAM Group.
     */
    void convertAtomsAndBonds(Sgroup cclGroup, Group noamGroup) {
        // Atoms are looked up from the mediator, not converted here, so they must be converted
        // beforehand.
        Arrays.stream(cclGroup.getAtomArray())
            .filter(cclAtom -> cclAtom.getAtno() != 137) // labeled attachment point atoms cannot be part of a group
            .map(mediator::get).forEach(((Structure) noamGroup)::addAtom); // cast to Structure, Group not allow atom access directly
        // Every looked-up bond that is not a position variation and has no labeled attachment point
        // atom at an end is cast to Bond; those special bonds are converted in convertSpecialBonds.
        Arrays.stream(cclGroup.getBondArray())
            .filter(cclBond -> !cclBond.isPositionVariation()) // these special bonds belong to the parent structure
            .filter(cclBond -> cclBond.getAtom1().getAtno() != 137 && cclBond.getAtom2().getAtno() != 137)
            .map(mediator::get).forEach(bondLike -> noamGroup.addBond((Bond) bondLike)); // for group a bond is expected
    }

    /**
     * Create special bonds and add them to the group.
     *
     * @param cclGroup The CCL Sgroup to be converted.
     * @param noamGroup    The NOAM group.
     */
    private void convertSpecialBonds(Sgroup cclGroup, Group noamGroup) {
        // convert bonds which have at least one attach atom
        Arrays.stream(cclGroup.getBondArray())
            .filter(cclBond -> cclBond.isPositionVariation() || cclBond.isCoordinate())
            .forEach(cclBond -> convertSpecialBond(cclBond, noamGroup));
    }

    /**
     * Only bonds with an atom numbered 137 at either end are handled; other special bonds are
     * skipped. An already registered bond is reused, so each bond is converted at most once.
     */
    private void convertSpecialBond(MolBond molBond, Group noamGroup) {
        // 137: labeled attachment point atom
        if (molBond.getAtom1().getAtno() == 137
            || molBond.getAtom2().getAtno() == 137) {

            BondLike bond = mediator.get(molBond);
            // The coordinate flag is checked first, so a bond that is both coordinate and position
            // variation is treated as a complex coordinate bond.
            if (molBond.isCoordinate()) {
                if (bond == null) {
                    CclComplexCoordinationBondConverter complexConverter =
                        new CclComplexCoordinationBondConverter(mediator);
                    bond = complexConverter.convert(molBond);
                }
                noamGroup.addComplexCoordinateBond((ComplexCoordinateBond) bond);
            } else {
                if (bond == null) {
                    CclPositionVariationBondConverter posVarConverter = new CclPositionVariationBondConverter(mediator);
                    bond = posVarConverter.convert(molBond);
                }
                noamGroup.addPositionVariationBond((PositionVariationBond) bond);
            }
        }
    }

    void convertDisplayProperties(Sgroup cclGroup, Group noamGroup) {
        convertBrackets(cclGroup, noamGroup);
        convertChargeLocation(cclGroup, noamGroup);
    }

    private void convertBrackets(Sgroup cclGroup, Group noamGroup) {
        List<MBracket> cclBrackets = cclGroup.getBrackets();
        // A null bracket list means no brackets. Brackets the converter returns null for are
        // skipped and never registered.
        if (cclBrackets != null) {
            cclBrackets.forEach(cclBracket -> {
                    Bracket noamBracket = new CclBracketConverter(mediator).convert(cclBracket);
                    if (null != noamBracket) {
                        // register the bracket together with its group
                        mediator.add(cclBracket, noamBracket, noamGroup);
                    }
                }
            );
        }
    }

    private void convertChargeLocation(Sgroup cclGroup, Group noamGroup) {
        Optional<ChargeDisplayFlavor> optionalCharge = getChargeDisplayFlavor(cclGroup);
        optionalCharge.ifPresent(
            chargeDisplayFlavor -> mediator.getCustomDisplayProperties().setChargeDisplayFlavor(noamGroup, chargeDisplayFlavor)
        );
    }

    private Optional<ChargeDisplayFlavor> getChargeDisplayFlavor(Sgroup cclGroup) {
        // Only charge locations 1 and 2 are translated. Any other value leaves the display flavor
        // unset.
        return switch (cclGroup.getChargeLocation()) {
            case 1 -> Optional.of(ChargeDisplayFlavor.ON_ATOMS);
            case 2 -> Optional.of(ChargeDisplayFlavor.ON_BRACKET);
            default -> Optional.empty();
        };
    }
}
