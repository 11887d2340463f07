package com.beldetia.noam.connector.converters.graphical;

import beldetia.struc.MPoint;
import beldetia.struc.graphics.MFont;
import beldetia.struc.graphics.MTextAttributes;
import beldetia.struc.graphics.MTextBox;
import beldetia.struc.graphics.MTextDocument;

import com.beldetia.noam.model.display.FontWrapper;
import com.beldetia.noam.model.graphical.Color;
import com.beldetia.noam.model.graphical.Rectangle;
import com.beldetia.noam.model.graphical.TextBox;
import com.beldetia.noam.model.text.FormattedText;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Converts a text box with its text runs, alignment and default font color.
 */
class TextBoxConverter extends GraphicalConverterBase<TextBox, MTextBox> {

    @Override
    protected Class<? extends TextBox> getNoamClass() {
        return TextBox.class;
    }

    @Override
    public Optional<MTextBox> convert(TextBox noamTextBox) {

        // With no bounding rectangle the box keeps its default corners.
        Rectangle rect = noamTextBox.getBoundingRectangle().orElse(null);
        // All paragraphs are flattened into one list of runs in order; no separator is added
        // between paragraphs.
        MTextBox mTextBox = createTextBox(rect, noamTextBox.getParagraphs().stream()
            .flatMap(paragraph -> paragraph.getTexts().stream())
            .collect(Collectors.toList()));

        noamTextBox.getHorizontalAlignment().ifPresent(horizontalAlignment -> setHorizontalAlignment(mTextBox, horizontalAlignment));
        noamTextBox.getVerticalAlignment().ifPresent(verticalAlignment -> setVerticalAlignment(mTextBox, verticalAlignment));
        // Runs after createTextBox so this color replaces the black set on every run.
        noamTextBox.getDefaultFontColorForSections().ifPresent(color -> setColor(mTextBox, color));

        return Optional.of(mTextBox);
    }

    /**
     * Colors the whole text, then also the caret position, while keeping the caret where it was.
     */
    public void setColor(MTextBox mTextBox, Color c) {

        // Alpha is kept from the model color.
        java.awt.Color color = new java.awt.Color(c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha());

        /* Store current caret position. */
        int cursorPosPreviously = mTextBox.getCursorPos();

        /* Reset cursor position. */
        mTextBox.setCursorPos(0, false);

        /* Select entire text box content. */
        mTextBox.setCursorPos(mTextBox.getText().length(), true);

        /* Set the foreground color */
        mTextBox.setCurrentForeground(color);

        /* Set the caret back to its previous position. */
        mTextBox.setCursorPos(cursorPosPreviously, false);

        /* Set the foreground color again at the restored caret position. */
        mTextBox.setCurrentForeground(color);
    }


    /**
     * Only MIDDLE and BOTTOM have their own codes; everything else maps to 0.
     */
    private void setVerticalAlignment(MTextBox mTextBox, TextBox.VerticalAlignment verticalAlignment) {
        switch(verticalAlignment) {
            case MIDDLE:
                mTextBox.setVerticalAlignment(1);
                break;
            case BOTTOM:
                mTextBox.setVerticalAlignment(2);
                break;
            default:
                mTextBox.setVerticalAlignment(0);
        }
    }

    /**
     * Only CENTER and RIGHT have their own codes; everything else maps to 0.
     */
    public void setHorizontalAlignment(MTextBox mTextBox, TextBox.HorizontalAlignment horizontalAlignment) {
        switch (horizontalAlignment) {
            case CENTER:
                mTextBox.setHorizontalAlignment(1);
                break;
            case RIGHT:
                mTextBox.setHorizontalAlignment(2);
                break;
            default:
                mTextBox.setHorizontalAlignment(0);
        }
    }


    private MTextBox createTextBox(Rectangle boundingRectangle, List<FormattedText> contents) {

        MTextBox textbox = new MTextBox();

        MTextDocument textDocument = new MTextDocument();

        // A null list gives an empty text document.
        if (null != contents) {
            contents.stream().forEach(x -> {
                // A run with no font uses a new FontWrapper.
                FontWrapper font = Optional.ofNullable(x.getFont()).orElse(new FontWrapper());

                // Every run starts black; the default section color is applied later in convert.
                MTextAttributes attributes = new MTextAttributes(
                        0,
                        0,
                        java.awt.Color.BLACK,
                        new MFont(font.getFont()),
                        1.0,
                        0.0,
                        0.0
                );

                textDocument.append(x.getContent(), attributes);
            });
        }

        textbox.setDocument(textDocument);

        if (null != boundingRectangle) {

            MPoint topLeft = new MPoint(boundingRectangle.getTopLeft().getX(), boundingRectangle.getTopLeft().getY());
            MPoint bottomRight = new MPoint(boundingRectangle.getBottomRight().getX(), boundingRectangle.getBottomRight().getY());
            // Only x and y are used; any z of the rectangle corners is dropped.
            textbox.setCorners(topLeft, bottomRight);
        }

        return textbox;
    }
}
