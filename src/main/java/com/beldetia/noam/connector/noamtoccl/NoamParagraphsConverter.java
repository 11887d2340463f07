package com.beldetia.noam.connector.noamtoccl;

import beldetia.struc.graphics.MFont;
import beldetia.struc.graphics.MTextAttributes;
import beldetia.struc.graphics.MTextDocument;

import com.beldetia.noam.connector.Converter;
import com.beldetia.noam.connector.FontWrapper;
import com.beldetia.noam.model.display.NoamFont;
import com.beldetia.noam.model.text.FormattedText;
import com.beldetia.noam.model.text.Paragraph;

import java.awt.Color;
import java.util.List;
import java.util.Optional;

/**
 * Turns NOAM paragraphs into one CCL text document: each formatted text becomes a run with its own
 * colour and font, and a line break separates the paragraphs.
 */
public class NoamParagraphsConverter implements Converter<List<Paragraph>, MTextDocument> {

    @Override
    public MTextDocument convert(List<Paragraph> paragraphs) {
        MTextDocument textDocument = new MTextDocument();
        MTextAttributes attributes = toAttributes(Color.BLACK, new NoamFont());
        for (int i = 0; i < paragraphs.size(); i++) {
            if (i > 0) {
                // The break takes the attributes of the run before it.
                textDocument.append("\n", attributes);
            }
            for (FormattedText text : paragraphs.get(i).getTexts()) {
                Color color = text.getColor().map(NoamConverterUtil::toAwtColor).orElse(Color.BLACK);
                attributes = toAttributes(color, Optional.ofNullable(text.getFont()).orElseGet(NoamFont::new));
                textDocument.append(text.getContent(), attributes);
            }
        }
        return textDocument;
    }

    private MTextAttributes toAttributes(Color color, NoamFont font) {
        return new MTextAttributes(0, 0, color, new MFont(new FontWrapper(font).getFont()), 1.0, 0.0, 0.0);
    }
}
