package com.beldetia.noam.connector.noamtoccl;

import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.SgroupFactory;
import beldetia.struc.SgroupType;
import beldetia.struc.sgroup.MulticenterSgroup;

import com.beldetia.noam.connector.Converter;
import com.beldetia.noam.model.Atom;
import com.beldetia.noam.model.BondLike;
import com.beldetia.noam.model.BondType;
import com.beldetia.noam.model.Molecule;
import com.beldetia.noam.model.geom.Point;

import java.util.Collection;

/**
 * Base of the converters of bonds with a side of several atoms: such a side becomes a multicenter
 * S-group whose central atom (atomic number 137) is the end of the CCL bond.
 *
 * @param <T> the NOAM bond kind
 */
abstract class MulticenterBondConverter<T extends BondLike> implements Converter<T, MolBond> {

    protected final Mediator mediator;
    protected final Molecule noamMolecule;

    MulticenterBondConverter(Mediator mediator, Molecule noamMolecule) {
        this.mediator = mediator;
        this.noamMolecule = noamMolecule;
    }

    Collection<MolAtom> getCclAtoms(Collection<Atom> noamAtoms) {
        return noamAtoms.stream().map(mediator::map).toList();
    }

    /**
     * The S-group and its central atom go into the CCL molecule of noamMolecule. The central atom
     * sits at location, or at the centroid of the atoms when location is null.
     */
    MulticenterSgroup createMulticenterSgroup(Collection<MolAtom> cclAtoms, Point location) {
        beldetia.struc.Molecule cclMolecule = mediator.get(noamMolecule);
        MulticenterSgroup sgroup = (MulticenterSgroup) SgroupFactory.createSgroup(cclMolecule, SgroupType.MULTICENTER);
        cclAtoms.forEach(sgroup::add);
        MolAtom centralAtom = sgroup.getCentralAtom();
        if (location != null) {
            centralAtom.setXYZ(location.getX(), location.getY(), location.getZ());
        } else {
            centralAtom.setXYZ(cclAtoms.stream().mapToDouble(MolAtom::getX).average().orElse(0),
                    cclAtoms.stream().mapToDouble(MolAtom::getY).average().orElse(0),
                    cclAtoms.stream().mapToDouble(MolAtom::getZ).average().orElse(0));
        }
        cclMolecule.add(centralAtom);
        cclMolecule.addSgroup(sgroup, false);
        return sgroup;
    }

    /**
     * The bond is not added to a molecule; the caller adds it.
     */
    MolBond createBond(MolAtom start, MolAtom end, BondType bondType) {
        MolBond bond = new MolBond(start, end);
        NoamBondConverter.setBondType(bond, bondType);
        return bond;
    }

    void setExtraProperty(MolBond cclBond, T noamBond) {
        mediator.getNoamDocument().getExtraProperties(noamBond).entrySet()
                .forEach(entry -> cclBond.putProperty(entry.getKey(), entry.getValue()));
    }
}
