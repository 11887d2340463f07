// Stand-in for the CCL structure model, written for this connector; not the real library.
package beldetia.struc.graphics;

import java.awt.Color;

/** The attributes of a run of text: foreground colour and font, plus style values kept as given. */
public class MTextAttributes {
    private final int style;
    private final int script;
    private final Color foreground;
    private final MFont font;
    private final double scale;
    private final double spacing;
    private final double offset;

    public MTextAttributes(int style, int script, Color foreground, MFont font, double scale, double spacing, double offset) {
        this.style = style;
        this.script = script;
        this.foreground = foreground;
        this.font = font;
        this.scale = scale;
        this.spacing = spacing;
        this.offset = offset;
    }

    public MFont getFont() {
        return font;
    }

    MTextAttributes withForeground(Color color) {
        return new MTextAttributes(style, script, color, font, scale, spacing, offset);
    }
}
