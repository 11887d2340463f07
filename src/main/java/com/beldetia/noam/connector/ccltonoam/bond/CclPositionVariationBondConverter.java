package com.beldetia.noam.connector.ccltonoam.bond;

import beldetia.struc.MolBond;

import com.beldetia.noam.connector.ccltonoam.BondTypeConverter;
import com.beldetia.noam.connector.ccltonoam.CclConverterMediator;
import com.beldetia.noam.model.PositionVariationBond;
import com.beldetia.noam.model.internal.DefaultComponentFactory;

/**
 * Converts a non-coordinate bond with a multicenter (atomic number 137) end into a NOAM position
 * variation bond: atom 1 gives the start atoms and atom 2 the end atoms.
 */
public class CclPositionVariationBondConverter extends AbstractCclMulticenterBondConverter<PositionVariationBond> {

    public CclPositionVariationBondConverter(CclConverterMediator mediator) {
        super(mediator);
    }

    @Override
    public PositionVariationBond convert(MolBond source) {
        PositionVariationBond bond = DefaultComponentFactory.INSTANCE.createPositionVariationBond(getReferenceId(source),
                getAtoms(source.getAtom1()), getAtoms(source.getAtom2()), BondTypeConverter.getBondType(source));
        return finish(source, bond, source.getAtom1(), source.getAtom2());
    }
}
