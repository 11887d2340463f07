// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model;

import com.beldetia.noam.model.markush.RDefinition;
import com.beldetia.noam.model.markush.RLogic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A Markush structure: a scaffold, R-definitions by name (e.g. "R1") and R-logics. */
public class MarkushStructure implements ModelElement {
    private final String referenceId;
    private final Map<String, RDefinition> rDefinitions = new LinkedHashMap<>();
    private final List<RLogic> rLogics = new ArrayList<>();
    private MarkushScaffold scaffold;

    public MarkushStructure(String referenceId) {
        this.referenceId = referenceId;
    }

    @Override
    public String getReferenceId() {
        return referenceId;
    }

    public MarkushScaffold getScaffold() {
        return scaffold;
    }

    public void setScaffold(MarkushScaffold scaffold) {
        this.scaffold = scaffold;
    }

    /** A later definition with the same name replaces the earlier one. */
    public void addRDefinition(RDefinition rDefinition) {
        rDefinitions.put(rDefinition.getName(), rDefinition);
    }

    /** The definition with this name, or null. */
    public RDefinition getRDefinition(String name) {
        return rDefinitions.get(name);
    }

    public Collection<String> getRDefinitionNames() {
        return rDefinitions.keySet();
    }

    public void addRLogic(RLogic rLogic) {
        rLogics.add(rLogic);
    }

    public Collection<RLogic> getRLogics() {
        return rLogics;
    }
}
