/*
 * Turns NOAM attached data into a CCL data Sgroup in cclMolecule, choosing its atoms from the
 * targets. A single group target uses the abbreviation's superatom, or the group's atoms with the
 * group nested beneath the new Sgroup; otherwise atom targets are tried, then bond endpoints. A
 * target counts only if looking up its reference id in noamMolecule returns that same element, and
 * data with no matching target here yields null. The mediator supplies CCL objects already built
 * for NOAM atoms and groups, the data Sgroup id generator and the display properties that decide
 * placement.
 */
package com.beldetia.noam.connector.noamtoccl;

import beldetia.struc.DPoint3;
import beldetia.struc.MolAtom;
import beldetia.struc.Sgroup;
import beldetia.struc.SgroupFactory;
import beldetia.struc.SgroupType;
import beldetia.struc.sgroup.DataSgroup;
import beldetia.struc.sgroup.SgroupAtom;
import beldetia.struc.sgroup.SuperatomSgroup;

import com.beldetia.noam.connector.Converter;
import com.beldetia.noam.model.Atom;
import com.beldetia.noam.model.Bond;
import com.beldetia.noam.model.Group;
import com.beldetia.noam.model.ModelElement;
import com.beldetia.noam.model.Molecule;
import com.beldetia.noam.model.attacheddata.AttachedData;
import com.beldetia.noam.model.attacheddata.DataQueryOperator;
import com.beldetia.noam.model.display.CustomAttachedDataDisplayProperties;
import com.beldetia.noam.model.groups.Abbreviation;
import com.beldetia.noam.model.utility.IdGenerator;
import com.beldetia.noam.tools.model.finder.ModelElementFinder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

class NoamAttachedDataConverter implements Converter<AttachedData, DataSgroup> {
    /**
     * Maps NOAM atoms and groups to CCL objects created earlier; a plain group target without a
     * mapping makes conversion throw.
     */
    private final Mediator mediator;
    private final Molecule noamMolecule;
    /**
     * Molecule in which every new data Sgroup is created.
     */
    private final beldetia.struc.Molecule cclMolecule;

    NoamAttachedDataConverter(Mediator mediator, Molecule noamMolecule, beldetia.struc.Molecule cclMolecule) {
        this.mediator = mediator;
        this.noamMolecule = noamMolecule;
        this.cclMolecule = cclMolecule;
    }

    @Override
    public DataSgroup convert(AttachedData attachedData) {
        List<ModelElement> targets = attachedData.getTarget();

        // Only a one-element target list holding a group takes this branch; anything else falls
        // through to the atom and bond attempts.
        if (targets.size() == 1 && targets.get(0) instanceof Group) {
            Group group = (Group) targets.get(0);
            // Data on a group of another molecule is converted with that molecule.
            if (new ModelElementFinder().findGroup(noamMolecule, group.getReferenceId()).filter(group::equals).isEmpty()) {
                return null;
            }

            if (group instanceof Abbreviation) {
                return createWithAbbrevGroupTarget(attachedData)
                    .orElseThrow(() -> new IllegalStateException("DataSgroup for abbreviation could not be created"));
            } else {
                return createWithGroupTarget(attachedData, group);
            }
        }

        Optional<DataSgroup> dataSgroupOpt;
        // Atom targets are tried first, so with mixed targets the bonds are used only when no atom
        // target belongs to this molecule.
        if ((dataSgroupOpt = createWithAtomTarget(attachedData)).isPresent()) {
            return dataSgroupOpt.get();
        }

        if ((dataSgroupOpt = createWithBondTarget(attachedData)).isPresent()) {
            return dataSgroupOpt.get();
        }
        // Null when neither atoms nor bonds of this molecule are targeted.
        return null;
    }

    private DataSgroup createWithGroupTarget(AttachedData attachedData, Group group) {
        final Sgroup target = mediator.get(group).orElseThrow(() -> new IllegalStateException("DataSgroup target group not found"));
        final DataSgroup dataSgroup = createFromCcl(Arrays.asList(target.getAtomArray()), attachedData, "Group (Selection)")
            .orElseThrow(() -> new IllegalArgumentException("DataSgroup is not created"));
        // Climbs through data Sgroup parents to the outermost one, which must have no parent; that
        // one becomes the child, so with group G already under data D1, D1 is nested under the new
        // Sgroup.
        Sgroup child = target;
        while (child.getParentSgroup() instanceof DataSgroup) {
            child = child.getParentSgroup();
        }
        assert null == child.getParentSgroup();
        dataSgroup.addChildSgroup(child);
        return dataSgroup;
    }

    private Optional<DataSgroup> createWithAbbrevGroupTarget(AttachedData attachedData) {
        // The target is resolved again by reference id; only a SuperatomSgroup yields an atom,
        // otherwise the result is empty and the caller throws.
        String refId = attachedData.getTarget().get(0).getReferenceId();
        Optional<Sgroup> cclGroupOpt = new ModelElementFinder()
            .findGroup(noamMolecule, refId)
            .flatMap(mediator::get);
        final Optional<SgroupAtom> cclAtomOpt = cclGroupOpt
            .filter(SuperatomSgroup.class::isInstance)
            .map(SuperatomSgroup.class::cast)
            .map(SuperatomSgroup::getSuperAtom);

        return cclAtomOpt.flatMap(cclAtom ->
            createFromCcl(List.of(cclAtom), attachedData, "Group (Selection)")); // TODO extract constant or define enum
    }

    private Optional<DataSgroup> createWithAtomTarget(AttachedData attachedData) {
        List<ModelElement> targets = attachedData.getTarget();
        ModelElementFinder modelElementFinder = new ModelElementFinder();
        // A target is kept when it is the atom of noamMolecule with its reference id: another
        // molecule may use the same ids.
        final List<Atom> atomTargets = targets.stream()
            .filter(target -> modelElementFinder.findAtom(noamMolecule, target.getReferenceId()).filter(target::equals).isPresent())
            .map(Atom.class::cast)
            .toList();
        return createFromNoam(atomTargets, attachedData, "Atom");
    }

    private Optional<DataSgroup> createWithBondTarget(AttachedData attachedData) {
        List<ModelElement> targets = attachedData.getTarget();
        ModelElementFinder modelElementFinder = new ModelElementFinder();
        final List<Bond> bondTargets = targets.stream()
            .filter(target -> modelElementFinder.findBond(noamMolecule, target.getReferenceId()).filter(target::equals).isPresent())
            .map(Bond.class::cast)
            .toList();

        // Each bond adds its start and end; an atom shared by two bonds is listed twice, with no
        // deduplication here.
        final List<Atom> atoms = new ArrayList<>(2 * bondTargets.size());
        bondTargets.forEach(bond -> {
            atoms.add(bond.getStart());
            atoms.add(bond.getEnd());
        });

        return createFromNoam(atoms, attachedData, "Bond");
    }

    private Optional<DataSgroup> createFromNoam(List<Atom> atoms, AttachedData attachedData, String context) {
        List<MolAtom> cclAtoms = atoms.stream().map(mediator::map).toList();
        return createFromCcl(cclAtoms, attachedData, context);
    }

    /**
     * An empty atom list returns empty before an Sgroup is created or an id is drawn. Otherwise
     * the Sgroup takes the next id, its atoms, context, name, value and optional query operator
     * and unit.
     */
    private Optional<DataSgroup> createFromCcl(List<MolAtom> atoms, AttachedData attachedData, String context) {
        if (atoms.isEmpty()) {
            return Optional.empty();
        }

        DataSgroup dataGroup = (DataSgroup) SgroupFactory.createSgroup(cclMolecule, SgroupType.DATA);

        IdGenerator idGenerator = mediator.getIdGeneratorForDataSgroup();
        dataGroup.setId(idGenerator.next());
        atoms.forEach(dataGroup::add);
        dataGroup.setContext(context);

        dataGroup.setFieldName(attachedData.getName());
        dataGroup.setData(attachedData.getValue());
        attachedData.getQueryOperator().ifPresent(op -> dataGroup.setQueryOp(convert(op)));
        attachedData.getUnit().ifPresent(dataGroup::setUnits);

        // Called after the atoms are added, because relative placement reads the middle of those
        // atoms.
        setDataLocation(dataGroup, attachedData);

        return Optional.of(dataGroup);
    }

    /**
     * With no display properties, or no position for this data, the data goes at (0, 0) with
     * relative placement.
     */
    private void setDataLocation(DataSgroup dataGroup, AttachedData attachedData) {
        Optional<CustomAttachedDataDisplayProperties> caddpOpt = mediator.getCustomDisplayProperties().getDisplayProperties(attachedData);

        if (caddpOpt.isEmpty()) {
            setRelativeZeroLocation(dataGroup);
            return;
        }

        caddpOpt.get()
            .getAttachedDataPosition(attachedData)
            .ifPresentOrElse(adp -> setDataLocation(dataGroup, adp), () -> setRelativeZeroLocation(dataGroup));
    }

    private void setDataLocation(DataSgroup dataGroup, CustomAttachedDataDisplayProperties.AttachedDataPosition adp) {
        final boolean absoluteFlag = adp.positionType() == CustomAttachedDataDisplayProperties.AttachedDataPositionType.ABSOLUTE;
        dataGroup.setAbsolutePlacement(absoluteFlag);
        final DPoint3 adLocation = new NoamPointConverter().convert(adp.position()).getLocation();
        // Relative placement stores the offset from the target centre; for example, position (5,
        // 3) with centre (2, 1) stores (3, 2).
        if (!absoluteFlag) {
            final DPoint3 targetCenter = dataGroup.getObjectsMiddle();
            adLocation.subtract(targetCenter);
        }
        dataGroup.setAbsoluteXY(adLocation);
    }

    private void setRelativeZeroLocation(DataSgroup dataGroup) {
        dataGroup.setAbsoluteXY(0, 0);
        dataGroup.setAbsolutePlacement(false);
    }

    /**
     * Maps each operator to its text form, with NOT written as "<>".
     */
    private String convert(DataQueryOperator operator) {
        switch (operator) {
        case LESS_THAN:
            return "<";
        case GREATER_THAN:
            return ">";
        case LESS_THAN_OR_EQUAL_TO:
            return "<=";
        case GREATER_THAN_OR_EQUAL_TO:
            return ">=";
        case NOT:
            return "<>";
        case EQUAL_TO:
            return "=";
        case LIKE:
            return "like";
        case BETWEEN:
            return "between";
        case CONTAINS:
            return "contains";
        }

        // Reached only for an operator constant the switch does not list.
        throw new IncompatibleClassChangeError();
    }

}
