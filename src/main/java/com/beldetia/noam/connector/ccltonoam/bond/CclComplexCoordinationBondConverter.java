package com.beldetia.noam.connector.ccltonoam.bond;

import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;

import com.beldetia.noam.connector.ccltonoam.CclConverterMediator;
import com.beldetia.noam.model.ComplexCoordinateBond;
import com.beldetia.noam.model.internal.DefaultComponentFactory;

/**
 * Converts a coordinate bond with a multicenter (atomic number 137) end into a NOAM complex
 * coordinate bond: the multicenter end gives the start atoms, the other end the end atom.
 */
public class CclComplexCoordinationBondConverter extends AbstractCclMulticenterBondConverter<ComplexCoordinateBond> {

    public CclComplexCoordinationBondConverter(CclConverterMediator mediator) {
        super(mediator);
    }

    @Override
    public ComplexCoordinateBond convert(MolBond source) {
        boolean centerFirst = source.getAtom1().getAtno() == MULTICENTER_ATNO;
        MolAtom center = centerFirst ? source.getAtom1() : source.getAtom2();
        MolAtom other = centerFirst ? source.getAtom2() : source.getAtom1();
        ComplexCoordinateBond bond = DefaultComponentFactory.INSTANCE.createComplexCoordinateBond(getReferenceId(source),
                getAtoms(center), mediator.get(other));
        return finish(source, bond, center, other);
    }
}
