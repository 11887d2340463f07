// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.internal.attacheddata;

import com.beldetia.noam.model.ModelElement;
import com.beldetia.noam.model.attacheddata.AttachedData;

import java.util.List;

/** Creates attached data. */
public enum DefaultAttachedDataFactory {
    INSTANCE;

    public AttachedData create(String name, String value, List<? extends ModelElement> targets) {
        return new AttachedData(name, value, targets);
    }
}
