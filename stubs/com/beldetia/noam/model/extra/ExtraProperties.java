// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.extra;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Key-value properties of one element, in insertion order. */
public class ExtraProperties {
    private final Map<String, Object> properties = new LinkedHashMap<>();

    /** A later add with the same key replaces the value. */
    public void add(String key, Object value) {
        properties.put(key, value);
    }

    public Set<Map.Entry<String, Object>> entrySet() {
        return Collections.unmodifiableMap(properties).entrySet();
    }
}
