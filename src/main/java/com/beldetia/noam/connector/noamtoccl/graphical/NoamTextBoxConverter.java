/*
 * Converts a document text box into a drawing text box. The paragraphs become its text, an
 * optional bounding rectangle sets its corners, and the optional alignments and default font
 * colour are applied afterwards. convert keeps this order because setColor selects the text by its
 * length, so the text must already be there.
 */
package com.beldetia.noam.connector.noamtoccl.graphical;

import beldetia.struc.MPoint;
import beldetia.struc.graphics.MTextBox;

import com.beldetia.noam.connector.noamtoccl.NoamParagraphsConverter;
import com.beldetia.noam.model.graphical.Color;
import com.beldetia.noam.model.graphical.Rectangle;
import com.beldetia.noam.model.graphical.TextBox;
import com.beldetia.noam.model.text.Paragraph;

import java.util.List;
import java.util.Optional;

class NoamTextBoxConverter extends NoamGraphicalConverterBase<TextBox, MTextBox> {

    @Override
    protected Class<? extends TextBox> getNoamClass() {
        return TextBox.class;
    }

    @Override
    public Optional<MTextBox> convert(TextBox noamTextBox) {

        // A missing rectangle becomes null, and createTextBox then sets no corners.
        Rectangle rect = noamTextBox.getBoundingRectangle().orElse(null);
        // The paragraphs become one text of runs in order, with a line break between paragraphs.
        MTextBox mTextBox = createTextBox(rect, noamTextBox.getParagraphs());

        noamTextBox.getHorizontalAlignment().ifPresent(horizontalAlignment -> setHorizontalAlignment(mTextBox, horizontalAlignment));
        noamTextBox.getVerticalAlignment().ifPresent(verticalAlignment -> setVerticalAlignment(mTextBox, verticalAlignment));
        noamTextBox.getDefaultFontColorForSections().ifPresent(color -> setColor(mTextBox, color));

        return Optional.of(mTextBox);
    }

    /**
     * Works through the caret: it selects from position 0 to the text length, sets the foreground
     * on that selection, and then puts the caret back where it was before the call. With empty
     * text the selection is empty. The colour is set once more at the restored caret as well.
     */
    public void setColor(MTextBox mTextBox, Color c) {

        // Alpha is carried over together with red, green and blue.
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


    private void setVerticalAlignment(MTextBox mTextBox, TextBox.VerticalAlignment verticalAlignment) {
        switch(verticalAlignment) {
            // MIDDLE gives 1, BOTTOM gives 2, and any other value gives 0.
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

    public void setHorizontalAlignment(MTextBox mTextBox, TextBox.HorizontalAlignment horizontalAlignment) {
        // CENTER gives 1, RIGHT gives 2, and every other value gives 0, the same numbering order
        // as the vertical alignment.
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


    private MTextBox createTextBox(Rectangle boundingRectangle, List<Paragraph> contents) {

        MTextBox textbox = new MTextBox();

        // Each run keeps its own color, else black; the default section color is applied later in
        // convert.
        textbox.setDocument(new NoamParagraphsConverter().convert(contents));

        if (null != boundingRectangle) {

            // Only X and Y are used; the rectangle's corners are copied as given, without scaling.
            MPoint topLeft = new MPoint(boundingRectangle.getTopLeft().getX(), boundingRectangle.getTopLeft().getY());
            MPoint bottomRight = new MPoint(boundingRectangle.getBottomRight().getX(), boundingRectangle.getBottomRight().getY());
            textbox.setCorners(topLeft, bottomRight);
        }

        return textbox;
    }
}
