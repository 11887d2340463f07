/*
 * Converts a position variation bond, whose start or end side lists several atoms, into one
 * beldetia bond between two atoms, using the inherited helpers for atom lookup, Sgroup creation,
 * bond creation and extra properties. A side with a single atom uses that atom's mapping directly.
 * A side with any other count is replaced by the central atom of a new multicenter Sgroup, placed
 * at the custom display location when one is set. When a group in the molecule's group tree
 * contains every atom on both sides, the Sgroup mapped from the first such group also receives
 * both end atoms.
 */
package com.beldetia.noam.connector.noamtoccl;

import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Sgroup;

import com.beldetia.noam.model.BondType;
import com.beldetia.noam.model.Group;
import com.beldetia.noam.model.Molecule;
import com.beldetia.noam.model.PositionVariationBond;
import com.beldetia.noam.model.Structure;
import com.beldetia.noam.model.display.CustomBondDisplayProperties;
import com.beldetia.noam.model.geom.Point;

import java.util.Collection;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class NoamPositionVariationBondConverter extends MulticenterBondConverter<PositionVariationBond> {

    private static final Logger LOG = LoggerFactory.getLogger(NoamPositionVariationBondConverter.class);

    public NoamPositionVariationBondConverter(Mediator mediator, Molecule noamMolecule) {
        super(mediator, noamMolecule);
    }

    @Override
    public MolBond convert(PositionVariationBond posVarBond) {
        BondType bondType = posVarBond.getType();
        // Coordinate bonds are downgraded to single bonds, with a warning.
        if (bondType == BondType.COORDINATE) {
            bondType = BondType.SINGLE;
            LOG.warn("Coordinate type is not supported, using single type");
        }

        // At least one side must have two or more atoms; one start atom with one end atom throws.
        if (posVarBond.getStartAtoms()
                      .size() < 2 && posVarBond.getEndAtoms()
                                               .size() < 2) {
            throw new IllegalStateException("Either start atoms or end atoms must contain at least two atoms");
        }

        Sgroup parent = null;
        Optional<Structure> noamParent = findParentGroup(noamMolecule, posVarBond);
        if (noamParent.isPresent() && noamParent.get() instanceof Group) {
            // The parent group is mapped against the beldetia molecule that was registered for
            // this noam molecule.
            parent = mediator.map((Group) noamParent.get(), mediator.get(noamMolecule));
        }

        Optional<CustomBondDisplayProperties> cbdpOpt = mediator.getCustomDisplayProperties()
                                                                .getDisplayProperties(posVarBond);
        // With no display properties, or no location set, null is passed as the location.
        Point startLocation = cbdpOpt.flatMap(CustomBondDisplayProperties::getStartLocation)
                                           .orElse(null);
        Point endLocation = cbdpOpt.flatMap(CustomBondDisplayProperties::getEndLocation)
                                         .orElse(null);

        MolAtom startAtom = createMulticenterAtom(getCclAtoms(posVarBond.getStartAtoms()), startLocation);
        MolAtom endAtom = createMulticenterAtom(getCclAtoms(posVarBond.getEndAtoms()), endLocation);
        MolBond cclBond = createBond(startAtom, endAtom, bondType);

        if (parent != null) {
            parent.add(startAtom);
            parent.add(endAtom);
        }

        setExtraProperty(cclBond, posVarBond);
        return cclBond;
    }

    /**
     * A single atom is returned as is and no Sgroup is created. Any other count gets a multicenter
     * Sgroup, whose central atom is returned.
     */
    private MolAtom createMulticenterAtom(Collection<MolAtom> cclAtoms, Point location) {
        return cclAtoms.size() == 1
                ? cclAtoms.iterator()
                          .next()
                : createMulticenterSgroup(cclAtoms, location).getCentralAtom();
    }

    /**
     * Depth-first and pre-order: each group is tested before its subgroups and before its later
     * siblings. If group G contains subgroup S and both hold all the atoms, G is returned.
     */
    private Optional<Structure> findParentGroup(Structure root, PositionVariationBond posVar) {
        for (Structure group : root.getGroups()) {
            if (isParentGroup(posVar, group)) {
                return Optional.of(group);
            }

            Optional<Structure> parent = findParentGroup(group, posVar);
            if (parent.isPresent()) {
                return parent;
            }
        }

        return Optional.empty();
    }

    /**
     * Every start atom and every end atom must be in the group; an empty side matches any group.
     */
    private boolean isParentGroup(PositionVariationBond posVar, Structure group) {
        return posVar.getStartAtoms().stream().allMatch(a -> group.contains(a)) &&
               posVar.getEndAtoms().stream().allMatch(a -> group.contains(a));
    }
}
