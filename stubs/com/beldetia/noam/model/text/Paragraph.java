// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.text;

import java.util.List;

/** A paragraph: its text runs in order. */
public class Paragraph {
    private final List<FormattedText> texts;

    public Paragraph(List<FormattedText> texts) {
        this.texts = List.copyOf(texts);
    }

    public List<FormattedText> getTexts() {
        return texts;
    }
}
