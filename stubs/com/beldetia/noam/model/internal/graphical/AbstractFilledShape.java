// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.internal.graphical;

import com.beldetia.noam.model.graphical.Color;
import com.beldetia.noam.model.graphical.WithFill;

import java.util.Optional;

/** A line shape that can also be filled. */
public abstract class AbstractFilledShape extends AbstractLineShape implements WithFill {
    private Color fillColor;

    protected AbstractFilledShape(String referenceId) {
        super(referenceId);
    }

    @Override
    public Optional<Color> getFillColor() {
        return Optional.ofNullable(fillColor);
    }

    @Override
    public void setFillColor(Color color) {
        this.fillColor = color;
    }
}
