// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.text;

import com.beldetia.noam.model.display.NoamFont;
import com.beldetia.noam.model.graphical.Color;

import java.util.Optional;

/** A run of text with optional colours and font (null font: the default font). */
public class FormattedText {
    private String content;
    private Color color;
    private Color backgroundColor;
    private NoamFont font;
    private boolean formula;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Optional<Color> getColor() {
        return Optional.ofNullable(color);
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public Optional<Color> getBackgroundColor() {
        return Optional.ofNullable(backgroundColor);
    }

    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public NoamFont getFont() {
        return font;
    }

    public void setFont(NoamFont font) {
        this.font = font;
    }

    public boolean isFormula() {
        return formula;
    }

    public void setFormula(boolean formula) {
        this.formula = formula;
    }
}
