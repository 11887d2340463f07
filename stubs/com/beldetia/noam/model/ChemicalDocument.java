// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model;

import com.beldetia.noam.model.attacheddata.AttachedData;
import com.beldetia.noam.model.display.CustomDisplayProperties;
import com.beldetia.noam.model.display.DisplayProperties;
import com.beldetia.noam.model.electron.Electron;
import com.beldetia.noam.model.electron.ElectronFlow;
import com.beldetia.noam.model.exceptions.IdentifierNotUniqueException;
import com.beldetia.noam.model.extra.ExtraProperties;
import com.beldetia.noam.model.graphical.GraphicalElement;
import com.beldetia.noam.model.stereo.StereoChemistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A NOAM document: its molecules, reactions, Markush structures, attached data, electrons, electron
 * flows, graphical elements and calculation boxes (each list in insertion order), plus its display
 * properties, extra properties and stereo chemistry. Create it with
 * {@code DefaultComponentFactory.INSTANCE.createChemicalDocument()}. Equality is identity.
 */
public class ChemicalDocument {
    private final List<Molecule> molecules = new ArrayList<>();
    private final List<Reaction> reactions = new ArrayList<>();
    private final List<MarkushStructure> markushStructures = new ArrayList<>();
    private final List<AttachedData> attachedData = new ArrayList<>();
    private final List<Electron> electrons = new ArrayList<>();
    private final List<ElectronFlow> electronFlows = new ArrayList<>();
    private final List<GraphicalElement> graphicalElements = new ArrayList<>();
    private final List<CalculationBox> calculationBoxes = new ArrayList<>();
    private final Map<Referenceable, ExtraProperties> extraProperties = new HashMap<>();
    private final DisplayProperties displayProperties = new DisplayProperties();
    private final CustomDisplayProperties customDisplayProperties = new CustomDisplayProperties();
    private final StereoChemistry stereoChemistry = new StereoChemistry();

    public void addMolecule(Molecule molecule) {
        molecules.add(molecule);
    }

    public List<Molecule> getMolecules() {
        return Collections.unmodifiableList(molecules);
    }

    public void addReaction(Reaction reaction) {
        reactions.add(reaction);
    }

    public List<Reaction> getReactions() {
        return Collections.unmodifiableList(reactions);
    }

    /**
     * @throws IdentifierNotUniqueException if a Markush structure with the same reference id is
     *         already in the document
     */
    public void addMarkushStructure(MarkushStructure markushStructure) {
        if (markushStructures.stream().anyMatch(m -> m.getReferenceId().equals(markushStructure.getReferenceId()))) {
            throw new IdentifierNotUniqueException(markushStructure.getReferenceId());
        }
        markushStructures.add(markushStructure);
    }

    public List<MarkushStructure> getMarkushStructures() {
        return Collections.unmodifiableList(markushStructures);
    }

    public void addAttachedData(AttachedData data) {
        attachedData.add(data);
    }

    public List<AttachedData> getAttachedData() {
        return Collections.unmodifiableList(attachedData);
    }

    public void addElectron(Electron electron) {
        electrons.add(electron);
    }

    public List<Electron> getElectrons() {
        return Collections.unmodifiableList(electrons);
    }

    public void addElectronFlow(ElectronFlow electronFlow) {
        electronFlows.add(electronFlow);
    }

    public List<ElectronFlow> getElectronFlows() {
        return Collections.unmodifiableList(electronFlows);
    }

    public void addGraphicalElement(GraphicalElement element) {
        graphicalElements.add(element);
    }

    public List<GraphicalElement> getGraphicalElements() {
        return Collections.unmodifiableList(graphicalElements);
    }

    public void addCalculationBox(CalculationBox box) {
        calculationBoxes.add(box);
    }

    public List<CalculationBox> getCalculationBoxes() {
        return Collections.unmodifiableList(calculationBoxes);
    }

    /** The element's own store, created on first use; every later call returns the same store. */
    public ExtraProperties getExtraProperties(Referenceable element) {
        return extraProperties.computeIfAbsent(element, e -> new ExtraProperties());
    }

    public DisplayProperties getDisplayProperties() {
        return displayProperties;
    }

    public CustomDisplayProperties getCustomDisplayProperties() {
        return customDisplayProperties;
    }

    public StereoChemistry getStereoChemistry() {
        return stereoChemistry;
    }
}
