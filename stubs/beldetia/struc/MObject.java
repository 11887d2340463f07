// Stand-in for the CCL structure model, written for this connector; not the real library.
package beldetia.struc;

import java.awt.Color;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Base of the document objects: colours and a property map kept in insertion order. */
public abstract class MObject {
    private final Map<String, Object> properties = new LinkedHashMap<>();
    private Color lineColor;
    private Color background;

    public Color getLineColor() {
        return lineColor;
    }

    public void setLineColor(Color lineColor) {
        this.lineColor = lineColor;
    }

    public Color getBackground() {
        return background;
    }

    public void setBackground(Color background) {
        this.background = background;
    }

    public Object getProperty(String key) {
        return properties.get(key);
    }

    public void putProperty(String key, Object value) {
        properties.put(key, value);
    }

    public Set<String> propertyKeySet() {
        return Collections.unmodifiableSet(properties.keySet());
    }

    public Set<Map.Entry<String, Object>> propertySet() {
        return Collections.unmodifiableMap(properties).entrySet();
    }
}
