// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.graphical;

import com.beldetia.noam.model.text.Paragraph;

import java.util.List;
import java.util.Optional;

/** A box of formatted paragraphs, with optional bounds, alignment and default text colour. */
public class TextBox implements GraphicalElement {
    private final String referenceId;
    private final List<Paragraph> paragraphs;
    private Rectangle boundingRectangle;
    private HorizontalAlignment horizontalAlignment;
    private VerticalAlignment verticalAlignment;
    private Color defaultFontColorForSections;

    /** Horizontal text alignment. */
    public enum HorizontalAlignment {
        LEFT, CENTER, RIGHT
    }

    /** Vertical text alignment. */
    public enum VerticalAlignment {
        TOP, MIDDLE, BOTTOM
    }

    public TextBox(String referenceId, List<Paragraph> paragraphs) {
        this.referenceId = referenceId;
        this.paragraphs = List.copyOf(paragraphs);
    }

    @Override
    public String getReferenceId() {
        return referenceId;
    }

    public List<Paragraph> getParagraphs() {
        return paragraphs;
    }

    public Optional<Rectangle> getBoundingRectangle() {
        return Optional.ofNullable(boundingRectangle);
    }

    public void setBoundingRectangle(Rectangle boundingRectangle) {
        this.boundingRectangle = boundingRectangle;
    }

    public Optional<HorizontalAlignment> getHorizontalAlignment() {
        return Optional.ofNullable(horizontalAlignment);
    }

    public void setHorizontalAlignment(HorizontalAlignment horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    public Optional<VerticalAlignment> getVerticalAlignment() {
        return Optional.ofNullable(verticalAlignment);
    }

    public void setVerticalAlignment(VerticalAlignment verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }

    public Optional<Color> getDefaultFontColorForSections() {
        return Optional.ofNullable(defaultFontColorForSections);
    }

    public void setDefaultFontColorForSections(Color color) {
        this.defaultFontColorForSections = color;
    }
}
