// Stand-in for the CCL structure model, written for this connector; not the real library.
package beldetia.struc.graphics;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/** Text with attributes per character. */
public class MTextDocument {
    private final StringBuilder text = new StringBuilder();
    private final List<MTextAttributes> attributes = new ArrayList<>();

    /** Appends a run of text with its attributes. */
    public void append(String run, MTextAttributes runAttributes) {
        text.append(run);
        run.chars().forEach(c -> attributes.add(runAttributes));
    }

    public String getText() {
        return text.toString();
    }

    /** The attributes of the character at {@code offset}. */
    public MTextAttributes getAttributes(int offset) {
        return attributes.get(offset);
    }

    void setForeground(int start, int end, Color color) {
        for (int i = start; i < end; i++) {
            attributes.set(i, attributes.get(i).withForeground(color));
        }
    }
}
