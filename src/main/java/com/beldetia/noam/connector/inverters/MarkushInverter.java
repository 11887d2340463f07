/*
 * Builds a MarkushStructure from a CCL RgMolecule: the root molecule becomes the scaffold, and
 * each R-group becomes an RDefinition whose alternatives are its inverted members. R-logic is
 * added in a second pass. Every MoleculeInverter shares the given GroupIdGenerator, so generated
 * group ids continue across the scaffold and the members. Definitions or logic the structure
 * rejects are logged as warnings and left out, and the rest of the conversion goes on.
 */
package com.beldetia.noam.connector.inverters;

import beldetia.struc.MDocument;
import beldetia.struc.RgMolecule;

import com.beldetia.noam.connector.Inverter;
import com.beldetia.noam.model.ChemicalDocument;
import com.beldetia.noam.model.MarkushStructure;
import com.beldetia.noam.model.Molecule;
import com.beldetia.noam.model.exceptions.IdentifierNotUniqueException;
import com.beldetia.noam.model.exceptions.IncompleteStructureException;
import com.beldetia.noam.model.exceptions.MissingTargetException;
import com.beldetia.noam.model.markush.RDefinition;
import com.beldetia.noam.model.markush.RLogic;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class MarkushInverter implements Inverter<RgMolecule, MarkushStructure> {
    private static final Logger LOGGER = LoggerFactory.getLogger(MarkushInverter.class);

    private final ChemicalDocument chemicalDocument;
    private final MDocument cclDocument;
    private final GroupIdGenerator groupIdGenerator;

    public MarkushInverter(ChemicalDocument chemicalDocument, MDocument cclDocument, GroupIdGenerator groupIdGenerator) {
        this.chemicalDocument = chemicalDocument;
        this.cclDocument = cclDocument;
        this.groupIdGenerator = groupIdGenerator;
    }

    @Override
    public MarkushStructure invert(RgMolecule source) {
        MarkushStructure invertedMarkush = Inverter.COMPONENT_FACTORY.createEmptyMarkushStructure(source.getId());
        MoleculeInverter moleculeInverter = new MoleculeInverter(chemicalDocument, cclDocument, groupIdGenerator);
        invertedMarkush.setScaffold(moleculeInverter.invert(source.getRoot()));

        for (int i = 0; i < source.getRgroupCount(); i++) {
            // Definitions are keyed by the R-group display label, the same label used to find them
            // again in the R-logic pass.
            RDefinition rDefinition = new RDefinition(source.getRgroupDisplayLabel(i));
            for (int j = 0; j < source.getRgroupMemberCount(i); j++) {
                MoleculeInverter memberInverter = new MoleculeInverter(chemicalDocument, cclDocument, groupIdGenerator);
                Molecule invertedMember = memberInverter.invert(source.getRgroupMember(i, j));
                rDefinition.addAlternative(invertedMember);
            }
            // A definition rejected for a duplicate identifier or an incomplete structure is
            // skipped with a warning, and its R-logic lookup below uses the label alone.
            try {
                invertedMarkush.addRDefinition(rDefinition);
            } catch (IdentifierNotUniqueException | IncompleteStructureException e) {
                LOGGER.warn("Invalid RDefinition", e);
            }
        }

        // Runs only after every definition has been added, so a THEN clause can point to an
        // R-group that appears later in the source.
        for (int i = 0; i < source.getRgroupCount(); i++) {
            // The THEN target is held in bits 16 to 30 of the R-logic word, e.g. 0x00030000 gives
            // thenId 3; zero is treated as no THEN clause.
            int thenId = (source.getRlogic(i) & 0x7fff0000) >> 16;
            // R-logic is built only when the group has rest-H set, a non-empty occurrence range or
            // a THEN target; otherwise none is added for it.
            if (source.isRestH(i) || !source.getRlogicRange(i).isEmpty() || thenId != 0) {
                RDefinition correspondingRDefinition = invertedMarkush.getRDefinition(source.getRgroupDisplayLabel(i));
                if (thenId != 0) {
                    // The THEN target is looked up by its label, "R" followed by thenId.
                    RLogic rLogic = new RLogic.Builder(correspondingRDefinition)
                            .withOccurrenceCount(source.getRlogicRange(i))
                            .withRestH(source.isRestH(i))
                            .withThenRDefinition(invertedMarkush.getRDefinition("R" + thenId))
                            .build();
                    addRLogicToInverted(invertedMarkush, rLogic);
                } else {
                    RLogic rLogic = new RLogic.Builder(correspondingRDefinition)
                            .withOccurrenceCount(source.getRlogicRange(i))
                            .withRestH(source.isRestH(i))
                            .build();
                    addRLogicToInverted(invertedMarkush, rLogic);
                }
            }
        }

        return invertedMarkush;
    }

    /**
     * A MissingTargetException from addRLogic is logged and that logic is dropped; other
     * exceptions propagate.
     */
    private void addRLogicToInverted(MarkushStructure invertedMarkush, RLogic rLogic) {
        try {
            invertedMarkush.addRLogic(rLogic);
        } catch (MissingTargetException e) {
            LOGGER.warn("Invalid RLogic", e);
        }
    }
}
