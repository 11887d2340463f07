// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.graphical;

/** An RGBA colour (alpha 255 unless given); value equality. */
public record Color(int red, int green, int blue, int alpha) {

    public Color(int red, int green, int blue) {
        this(red, green, blue, 255);
    }

    public int getRed() {
        return red;
    }

    public int getGreen() {
        return green;
    }

    public int getBlue() {
        return blue;
    }

    public int getAlpha() {
        return alpha;
    }
}
