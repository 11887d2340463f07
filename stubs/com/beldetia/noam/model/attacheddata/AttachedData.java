// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.attacheddata;

import com.beldetia.noam.model.ModelElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * A named value attached to atoms, bonds or a group; not an element itself. Create it with
 * {@code DefaultAttachedDataFactory.INSTANCE.create(name, value, targets)} and add it to the document.
 */
public class AttachedData {
    private final String name;
    private final String value;
    private final List<ModelElement> target;
    private String unit;
    private DataQueryOperator queryOperator;

    public AttachedData(String name, String value, List<? extends ModelElement> target) {
        this.name = name;
        this.value = value;
        this.target = new ArrayList<>(target);
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public List<ModelElement> getTarget() {
        return target;
    }

    public Optional<String> getUnit() {
        return Optional.ofNullable(unit);
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Optional<DataQueryOperator> getQueryOperator() {
        return Optional.ofNullable(queryOperator);
    }

    public void setQueryOperator(DataQueryOperator queryOperator) {
        this.queryOperator = queryOperator;
    }
}
