// Stand-in for the CCL structure model, written for this connector; not the real library.
package beldetia.struc.graphics;

import java.awt.Font;

/** A font. */
public class MFont {
    private final Font font;

    public MFont(Font font) {
        this.font = font;
    }

    public String getFamily() {
        return font.getFamily();
    }

    public double getSizeDouble() {
        return font.getSize2D();
    }

    public boolean isItalic() {
        return font.isItalic();
    }

    public boolean isBold() {
        return font.isBold();
    }
}
