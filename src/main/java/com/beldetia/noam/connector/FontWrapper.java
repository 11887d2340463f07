/*
 * Builds an AWT Font from a map of text attributes and caches it until an attribute really
 * changes. The constructor copies each NoamFont property through the setters, and all of them go
 * through updateAttribute. That method stores or removes the entry and drops the cached Font only
 * when the stored value differs, so getFont rebuilds lazily on the next call. Equality and hashing
 * compare the built Fonts.
 */
package com.beldetia.noam.connector;

import com.beldetia.noam.model.display.NoamFont;
import com.beldetia.noam.model.display.NoamFont.Superscript;

import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

import static java.awt.font.TextAttribute.FAMILY;
import static java.awt.font.TextAttribute.POSTURE;
import static java.awt.font.TextAttribute.POSTURE_OBLIQUE;
import static java.awt.font.TextAttribute.POSTURE_REGULAR;
import static java.awt.font.TextAttribute.SIZE;
import static java.awt.font.TextAttribute.SUPERSCRIPT_SUB;
import static java.awt.font.TextAttribute.SUPERSCRIPT_SUPER;
import static java.awt.font.TextAttribute.UNDERLINE;
import static java.awt.font.TextAttribute.UNDERLINE_ON;
import static java.awt.font.TextAttribute.WEIGHT;
import static java.awt.font.TextAttribute.WEIGHT_BOLD;
import static java.awt.font.TextAttribute.WEIGHT_REGULAR;

/**
 * Wrapper class for {@link Font}s built from text attributes that can be modified.
 *
 */
public class FontWrapper {

    /**
     * Holds only attributes that are set; clearing an attribute removes its key rather than
     * mapping it to null.
     */
    private final Map<TextAttribute, Object> attributes = new HashMap<>();
    /**
     * Cached Font for the current attributes; null means it has not been built since the last real
     * change.
     */
    private Font generatedFont;

    public FontWrapper(NoamFont font) {
        setFontFamily(font.getFontFamily());
        setBold(font.isBold());
        setItalic(font.isItalic());
        setSize(font.getSize());
        setUnderline(font.isUnderline());
        setSuperScript(font.getSuperScript());
    }

    private void generateFont() {
        generatedFont = new Font(attributes);
    }

    public Font getFont() {
        if (null == generatedFont) {
            generateFont();
        }
        return generatedFont;
    }

    /**
     * A null value removes the key; otherwise put returns the old value and the cache is kept only
     * if it equals the new one, so calling setBold(true) twice builds the Font once.
     */
    public void updateAttribute(TextAttribute attribute, Object value) {
        if (null == value) {
            Object previous = attributes.remove(attribute);
            if (null != previous) {
                generatedFont = null;
            }
        } else {
            Object previous = attributes.put(attribute, value);
            if (!value.equals(previous)) {
                generatedFont = null;
            }
        }
    }

    public void setSize(int size) {
        updateAttribute(SIZE, size);
    }

    public void setBold(boolean isBold) {
        updateAttribute(WEIGHT, isBold ? WEIGHT_BOLD : WEIGHT_REGULAR);
    }

    public void setItalic(boolean isItalic) {
        updateAttribute(POSTURE, isItalic ? POSTURE_OBLIQUE : POSTURE_REGULAR);
    }

    public void setUnderline(boolean isUnderline) {
        // Turning underline off removes the key instead of storing an off value.
        updateAttribute(UNDERLINE, isUnderline ? UNDERLINE_ON : null);
    }

    public void setPlain() {
        setBold(false);
        setItalic(false);
    }

    public void setFontFamily(String family) {
        updateAttribute(FAMILY, family);
    }

    public void setSuperScript(Superscript superScript) {
        Integer value;
        if (null == superScript) {
            value = null;
        } else {
            value = switch (superScript) {
                case SUBSCRIPT -> SUPERSCRIPT_SUB;
                case SUPERSCRIPT -> SUPERSCRIPT_SUPER;
                // Any constant other than SUBSCRIPT or SUPERSCRIPT yields null, which clears the
                // attribute.
                default -> null;
            };
        }
        updateAttribute(TextAttribute.SUPERSCRIPT, value);
    }

    @Override
    public int hashCode() {
        // Builds the Font first if the cache is empty, so hashing may construct it.
        return getFont().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof FontWrapper)) {
            return false;
        }
        return getFont().equals(((FontWrapper) obj).getFont());
    }

}
