/*
 * Turns an R-group molecule into a NOAM Markush structure. The root becomes the scaffold, via the
 * reaction converter when it is a reaction and via the molecule converter otherwise, and it is
 * tagged with its Markush role. A first pass turns each R-group into an RDefinition whose members
 * are converted molecules added as alternatives. A second pass attaches RLogic. The passes are
 * separate because a then-reference is looked up by label, and the target definition may belong to
 * a later R-group.
 */
package com.beldetia.noam.connector.ccltonoam;

import beldetia.struc.RgMolecule;
import beldetia.struc.RgMoleculeUtil;
import beldetia.struc.RxnMolecule;

import com.beldetia.noam.connector.Converter;
import com.beldetia.noam.model.MarkushRole;
import com.beldetia.noam.model.MarkushScaffold;
import com.beldetia.noam.model.MarkushStructure;
import com.beldetia.noam.model.Molecule;
import com.beldetia.noam.model.Reaction;
import com.beldetia.noam.model.internal.DefaultComponentFactory;
import com.beldetia.noam.model.markush.RDefinition;
import com.beldetia.noam.model.markush.RLogic;

import java.util.List;

class CclMarkushConverter implements Converter<RgMolecule, MarkushStructure> {

    private final CclConverterMediator mediator;



    CclMarkushConverter(CclConverterMediator mediator) {
        this.mediator = mediator;
    }

    @Override
    public MarkushStructure convert(RgMolecule source) {
        // Falls back to the mediator's molecule id sequence when the source carries no id.
        String id = source.getId() == null ? mediator.getNextMoleculeId() : source.getId();
        MarkushStructure convertedNoamMarkush = DefaultComponentFactory.INSTANCE.createEmptyMarkushStructure(id);
        MarkushScaffold scaffold;
        if (source.getRoot() instanceof RxnMolecule) {
            scaffold = new CclReactionConverter(mediator).convert((RxnMolecule) source.getRoot());
            // For a reaction scaffold, role marking is done per participant: only reactants,
            // agents and products that hold an R atom become RGROUP_ROOT.
            handleAllParticipantRoles((RxnMolecule) source.getRoot(), (Reaction) scaffold);
        } else {
            scaffold = new CclMoleculeConverter(mediator).convert(source.getRoot());
            ((Molecule) scaffold).setMarkushRole(MarkushRole.RGROUP_ROOT);
        }
        convertedNoamMarkush.setScaffold(scaffold);

        // Every member gets a new molecule converter but shares the same mediator, so atom and
        // bond mappings from all members land in one place.
        for (int i = 0; i < source.getRgroupCount(); i++) {
            RDefinition rDefinition = new RDefinition(source.getRgroupDisplayLabel(i));
            for (int j = 0; j < source.getRgroupMemberCount(i); j++) {
                CclMoleculeConverter memberCclMoleculeConverter = new CclMoleculeConverter(mediator);
                Molecule convertedNoamMember = memberCclMoleculeConverter.convert(source.getRgroupMember(i, j));
                convertedNoamMember.setMarkushRole(MarkushRole.RDEFINITION_COMPONENT);
                rDefinition.addAlternative(convertedNoamMember);
            }
            convertedNoamMarkush.addRDefinition(rDefinition);
        }

        // All RDefinitions exist by now, so lookups by label succeed for every group. Bits 16 to
        // 30 of the logic value give the then-id; e.g. 0x00030000 masks and shifts to 3, which is
        // looked up as "R3".
        for (int i = 0; i < source.getRgroupCount(); i++) {
            int thenId = (source.getRlogic(i) & 0x7FFF0000) >> 16;
            // An RLogic is created only when some logic is present: rest-H set, a non-empty
            // occurrence range, or a non-zero then-id. Otherwise the definition keeps no logic.
            if (source.isRestH(i) || !source.getRlogicRange(i).isEmpty() || thenId != 0) {
                RDefinition correspondingRDefinition = convertedNoamMarkush.getRDefinition(source.getRgroupDisplayLabel(i));
                if (thenId != 0) {
                    RLogic rLogic = new RLogic.Builder(correspondingRDefinition)
                            .withOccurrenceCount(source.getRlogicRange(i))
                            .withRestH(source.isRestH(i))
                            .withThenRDefinition(convertedNoamMarkush.getRDefinition("R" + thenId))
                            .build();
                    addRLogicToConverted(convertedNoamMarkush, rLogic);
                } else {
                    RLogic rLogic = new RLogic.Builder(correspondingRDefinition)
                            .withOccurrenceCount(source.getRlogicRange(i))
                            .withRestH(source.isRestH(i))
                            .build();
                    addRLogicToConverted(convertedNoamMarkush, rLogic);
                }
            }
        }
        return convertedNoamMarkush;
    }

    private void addRLogicToConverted(MarkushStructure convertedNoamMarkush, RLogic rLogic) {
        convertedNoamMarkush.addRLogic(rLogic);
    }

    private void handleAllParticipantRoles(RxnMolecule cclReaction, Reaction noamReaction) {
        handleParticipantRoles(cclReaction.getReactants(), noamReaction.getReactants());
        handleParticipantRoles(cclReaction.getAgents(), noamReaction.getAgents());
        handleParticipantRoles(cclReaction.getProducts(), noamReaction.getProducts());
    }

    /**
     * CCL and NOAM participants are paired by position, so this relies on the reaction converter
     * keeping the CCL order and count in each list.
     */
    private void handleParticipantRoles(beldetia.struc.Molecule[] cclParticipants, List<Molecule> noamParticipants) {
        int i = 0;
        for (Molecule noamParticipant : noamParticipants) {
            if (RgMoleculeUtil.hasRAtom(cclParticipants[i++])) {
                noamParticipant.setMarkushRole(MarkushRole.RGROUP_ROOT);
            }
        }
    }

}
