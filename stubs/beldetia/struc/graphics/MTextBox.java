// Stand-in for the CCL structure model, written for this connector; not the real library.
package beldetia.struc.graphics;

import beldetia.struc.MObject;
import beldetia.struc.MPoint;

import java.awt.Color;

/**
 * A text box: a text document, two corners, a caret with a selection, and alignments (horizontal 0 left, 1 center,
 * 2 right; vertical 0 top, 1 middle, 2 bottom).
 */
public class MTextBox extends MObject {
    private MTextDocument document = new MTextDocument();
    private MPoint topLeft;
    private MPoint bottomRight;
    private int cursorPos;
    private int selectionStart;
    private Color currentForeground;
    private int horizontalAlignment;
    private int verticalAlignment;

    public MTextDocument getDocument() {
        return document;
    }

    public void setDocument(MTextDocument document) {
        this.document = document;
    }

    /** Top-left and bottom-right corners. */
    public void setCorners(MPoint topLeft, MPoint bottomRight) {
        this.topLeft = topLeft;
        this.bottomRight = bottomRight;
    }

    public MPoint getTopLeft() {
        return topLeft;
    }

    public MPoint getBottomRight() {
        return bottomRight;
    }

    public String getText() {
        return document.getText();
    }

    public int getCursorPos() {
        return cursorPos;
    }

    /** Moves the caret; {@code extendSelection} selects from the old selection start to the new caret. */
    public void setCursorPos(int pos, boolean extendSelection) {
        if (!extendSelection) {
            selectionStart = pos;
        }
        cursorPos = pos;
    }

    /** Colours the selected text and sets the colour used at the caret. */
    public void setCurrentForeground(Color color) {
        document.setForeground(Math.min(selectionStart, cursorPos), Math.max(selectionStart, cursorPos), color);
        currentForeground = color;
    }

    public int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setHorizontalAlignment(int horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    public int getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setVerticalAlignment(int verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }
}
