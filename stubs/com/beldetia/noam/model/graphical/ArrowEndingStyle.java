// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.graphical;

/** Size, shape and alignment of an arrow head or tail. */
public class ArrowEndingStyle {
    private final double length;
    private final double width;
    private final Type type;
    private final Alignment alignment;

    /** Arrow head shapes. */
    public enum Type {
        BLOCK, OPEN
    }

    /** Whether the head has both halves or only the left one. */
    public enum Alignment {
        BOTH, LEFT
    }

    public ArrowEndingStyle(double length, double width, Type type, Alignment alignment) {
        this.length = length;
        this.width = width;
        this.type = type;
        this.alignment = alignment;
    }

    public double getLength() {
        return length;
    }

    public double getWidth() {
        return width;
    }

    public Type getType() {
        return type;
    }

    public Alignment getAlignment() {
        return alignment;
    }
}
