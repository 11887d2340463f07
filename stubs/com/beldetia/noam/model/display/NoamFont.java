// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.display;

/** A font: family, size, bold, italic, underline and super- or subscript (null: neither). */
public class NoamFont {
    private String fontFamily = "SansSerif";
    private int size = 12;
    private boolean bold;
    private boolean italic;
    private boolean underline;
    private Superscript superScript;

    /** Vertical placement of the text. */
    public enum Superscript {
        SUPERSCRIPT, SUBSCRIPT
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public boolean isUnderline() {
        return underline;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public Superscript getSuperScript() {
        return superScript;
    }

    public void setSuperScript(Superscript superScript) {
        this.superScript = superScript;
    }
}
