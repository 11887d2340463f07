/*
 * Builds an RgMolecule from a NOAM Markush structure: it resolves the root through the mediator,
 * adds each R definition as a numbered R-group, translates the R-logic, then tags already
 * converted R-atoms with their R-group id and ligand order. A name-to-id map built while adding
 * definitions links these steps, so R-logic and R-atom tagging only see definitions that were
 * actually added. When no root can be found, the result keeps only its name and id.
 */
package com.beldetia.noam.connector.noamtoccl;

import beldetia.struc.MolAtom;
import beldetia.struc.Molecule;
import beldetia.struc.RgMolecule;

import com.beldetia.noam.connector.Converter;
import com.beldetia.noam.model.Atom;
import com.beldetia.noam.model.AtomNature;
import com.beldetia.noam.model.MarkushScaffold;
import com.beldetia.noam.model.MarkushStructure;
import com.beldetia.noam.model.Reaction;
import com.beldetia.noam.model.markush.RDefinition;
import com.beldetia.noam.model.markush.RLogic;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Converts Java NOAM {@link MarkushStructure} to Java JEP {@link RgMolecule}.
 */
class NoamMarkushConverter implements Converter<MarkushStructure, RgMolecule> {

    private static final Logger LOGGER = LoggerFactory.getLogger(NoamMarkushConverter.class);

    /**
     * Converts the root and the alternatives, and knows every atom converted so far.
     */
    private final Mediator mediator;

    NoamMarkushConverter(final Mediator mediator) {
        this.mediator = mediator;
    }

    @Override
    public RgMolecule convert(MarkushStructure source) {
        final RgMolecule result = new RgMolecule();
        result.setName(source.getReferenceId());
        result.setId(source.getReferenceId());

        final Molecule root = determineRoot(source);
        if (null == root) {
            return result;
        }
        result.setRoot(root);

        // Definitions are added in name order, so ids are stable; string order puts e.g. "R10"
        // before "R2".
        final Map<String, Integer> namesToIds = new HashMap<>();
        source.getRDefinitionNames().stream()
                .map(source::getRDefinition)
                .sorted((x, y) -> x.getName().compareTo(y.getName()))
                .forEach(rDefinition -> addRDefinition(result, rDefinition, namesToIds));
        source.getRLogics()
                .forEach(rLogic -> addRLogic(result, rLogic, namesToIds));

        // Only converted R-atoms whose symbol names an added definition are tagged; other atoms
        // are left as converted.
        mediator.mappedNoamAtoms()
                .map(atom -> Map.entry(atom, mediator.map(atom)))
                .filter(entry -> AtomNature.R_ATOM == entry.getKey().getNature())
                .filter(entry -> namesToIds.containsKey(entry.getKey().getSymbol()))
                .forEach(entry -> maintainRAtoms(entry, root, source.getScaffold(), namesToIds));

        return result;
    }

    /**
     * The R-group id is set first, then the ligand order.
     */
    private final void maintainRAtoms(Map.Entry<Atom, MolAtom> atomStoreEntry, Molecule root, MarkushScaffold scaffold, Map<String, Integer> namesToIds) {
        atomStoreEntry.getValue().setRgroup(namesToIds.get(atomStoreEntry.getKey().getSymbol()));
        maintainLigandOrder(atomStoreEntry, scaffold);
    }

    /**
     * Ligand orders are only written for a molecule scaffold, starting at 1 in NOAM ligand order;
     * the return value of setLigandOrder is not checked.
     */
    private void maintainLigandOrder(Map.Entry<Atom, MolAtom> entry, MarkushScaffold scaffold) {
        if (scaffold instanceof com.beldetia.noam.model.Molecule) {
            final List<Atom> neighborsInLigandOrder = ((com.beldetia.noam.model.Molecule) scaffold).getNeighboursInLigandOrderOf(entry.getKey());
            int ligandOrder = 1;
            for (final Atom neighbor : neighborsInLigandOrder) {
                entry.getValue().setLigandOrder(ligandOrder++, mediator.map(neighbor));
            }
        }
    }

    private Molecule determineRoot(MarkushStructure source) {
        final MarkushScaffold scaffold = source.getScaffold();

        if (null == scaffold) {
            LOGGER.warn("No root for markush-structure (refId={}). Converting it to be an empty markush-structure.", source.getReferenceId());
            return null;
        }

        // A reaction scaffold's converted root is returned as it is, so a null result also gives
        // an empty markush.
        if (scaffold instanceof Reaction) {
            return mediator.get((Reaction) scaffold);
        }

        if (scaffold instanceof com.beldetia.noam.model.Molecule) {
            final Molecule result = mediator.get((com.beldetia.noam.model.Molecule) scaffold);
            if (null == result) {
                LOGGER.warn("Cannot convert root molecule (refId={}) of markush-structure (refId={}). Converting the whole structure to be an empty markush.",
                        scaffold.getReferenceId(), source.getReferenceId());
                return null;
            }
            return result;
        }

        LOGGER.error("MarkushScaffold should either be a Reaction or a Molecule. Returning an empty markush-structure.");
        return null;
    }

    private void addRDefinition(RgMolecule rgMolecule, RDefinition rDefinition, Map<String, Integer> namesToIds) {
        // A definition without alternatives gets no id, so R-atoms naming it stay untagged and
        // R-logic targeting it is dropped.
        if (rDefinition.getAlternatives().isEmpty()) {
            LOGGER.warn("RDefinition (name={}) has no alternatives. This is not added to resulting markush.", rDefinition.getName());
            return;
        }
        // All alternatives share one id, one more than the current R-group count; e.g. with two
        // R-groups present the id is 3.
        final int nextUnusedIdForWholeRdefinition = rgMolecule.getRgroupCount() + 1;
        namesToIds.put(rDefinition.getName(), nextUnusedIdForWholeRdefinition);

        for (com.beldetia.noam.model.Molecule alternative : rDefinition.getAlternatives()) {
            final Molecule rDefAlternative = mediator.get(alternative);
            rgMolecule.addRgroup(nextUnusedIdForWholeRdefinition, rDefAlternative);
        }
    }

    private void addRLogic(RgMolecule rgMolecule, RLogic rLogic, Map<String, Integer> namesToIds) {
        final Integer targetId = namesToIds.get(rLogic.getTargetRDefinition().getName());
        // -1 covers both an unknown target name and an id the RgMolecule has no index for.
        final int targetIndex = targetId != null ? rgMolecule.getRgroupIndex(targetId) : -1;

        if (-1 == targetIndex) {
            LOGGER.warn("Rlogic's target (rdefinition name={}) is not in markush. Not adding Rlogic either.", rLogic.getTargetRDefinition().getName());
            return;
        }
        final Optional<RDefinition> thenPart = rLogic.getThenRDefinition();
        final Integer thenId = rLogic.getThenRDefinition()
                .map(RDefinition::getName)
                .map(namesToIds::get)
                .orElse(null);

        // A then-part naming a definition that was not added drops the whole R-logic.
        if (thenPart.isPresent() && null == thenId) {
            LOGGER.warn("Rlogic's then (rdefinition name={}) is not in markush. Not adding Rlogic either.", thenPart.get().getName());
            return;
        }

        if (rLogic.isRestH()) {
            rgMolecule.setRestH(targetIndex);
        }
        if (!rLogic.getOccurrenceCount().isEmpty()) {
            rgMolecule.setRlogicRange(targetIndex, rLogic.getOccurrenceCount());
        }
        // The fixed value is written only when neither rest-H nor an occurrence range was set.
        if (!rLogic.isRestH() && rLogic.getOccurrenceCount().isEmpty()) {
            rgMolecule.setRlogic(targetIndex, 0x7fff);
        }

        if (thenPart.isPresent()) {
            // ORs 0x8000 and the then id shifted left 16 bits into the current logic; e.g. logic
            // 0x7fff with then id 2 gives 0x7fff | 0x8000 | 0x20000 = 0x2ffff.
            rgMolecule.setRlogic(targetIndex, rgMolecule.getRlogic(targetIndex) | 0x8000 | (thenId << 16));
        }
    }
}
