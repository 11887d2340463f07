package com.beldetia.noam.connector.ccltonoam.bond;

import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;

import com.beldetia.noam.connector.Converter;
import com.beldetia.noam.connector.ccltonoam.CclConverterMediator;
import com.beldetia.noam.model.Atom;
import com.beldetia.noam.model.BondLike;
import com.beldetia.noam.model.geom.Point;

import java.util.List;

/**
 * Shared steps of the converters of bonds with a multicenter (atomic number 137) end: the id, the
 * atoms each end stands for, the location of a multicenter end and the bond properties.
 *
 * @param <T> the NOAM bond type
 */
abstract class AbstractCclMulticenterBondConverter<T extends BondLike> implements Converter<MolBond, T> {

    static final int MULTICENTER_ATNO = 137;

    final CclConverterMediator mediator;

    AbstractCclMulticenterBondConverter(CclConverterMediator mediator) {
        this.mediator = mediator;
    }

    /**
     * The same rule as for plain bonds: "b" plus the 1-based index in the parent, else the hash code.
     */
    String getReferenceId(MolBond source) {
        return source.getParent() == null ? String.valueOf(source.hashCode()) : "b" + (source.getParent().indexOf(source) + 1);
    }

    /**
     * @return the atoms of the multicenter Sgroup for a multicenter end, else the end's own atom
     * @throws IllegalStateException when no atoms are known for a multicenter end
     */
    List<Atom> getAtoms(MolAtom end) {
        if (end.getAtno() != MULTICENTER_ATNO) {
            return List.of(mediator.get(end));
        }
        List<Atom> atoms = mediator.getAtomsForMulticenterAtom(end);
        if (atoms.isEmpty()) {
            throw new IllegalStateException("No atoms are known for the multicenter atom " + end);
        }
        return atoms;
    }

    /**
     * The location of a multicenter end: the one recorded before the Sgroups were expanded, else its own.
     */
    Point getLocation(MolAtom end) {
        return mediator.getLocation(end).orElse(new Point(end.getX(), end.getY(), end.getZ()));
    }

    /**
     * Stores the location of each multicenter end as the start or end location of the bond, and
     * copies the bond properties as text.
     */
    T finish(MolBond source, T bond, MolAtom start, MolAtom end) {
        if (start.getAtno() == MULTICENTER_ATNO) {
            mediator.getCustomDisplayProperties().setStartLocation(bond, getLocation(start));
        }
        if (end.getAtno() == MULTICENTER_ATNO) {
            mediator.getCustomDisplayProperties().setEndLocation(bond, getLocation(end));
        }
        source.propertySet().forEach(entry ->
                mediator.getNoamDocument().getExtraProperties(bond).add(entry.getKey(), entry.getValue().toString()));
        return bond;
    }
}
