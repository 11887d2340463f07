// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.internal.graphical;

import com.beldetia.noam.model.graphical.Color;
import com.beldetia.noam.model.graphical.GraphicalElement;
import com.beldetia.noam.model.graphical.LineStyle;
import com.beldetia.noam.model.graphical.WithLine;

import java.util.Optional;

/** Id and line settings shared by the line shapes; each setting is empty until set. */
public abstract class AbstractLineShape implements GraphicalElement, WithLine {
    private final String referenceId;
    private Color lineColor;
    private Double lineThickness;
    private LineStyle lineStyle;

    protected AbstractLineShape(String referenceId) {
        this.referenceId = referenceId;
    }

    @Override
    public String getReferenceId() {
        return referenceId;
    }

    @Override
    public Optional<Color> getLineColor() {
        return Optional.ofNullable(lineColor);
    }

    @Override
    public void setLineColor(Color color) {
        this.lineColor = color;
    }

    @Override
    public Optional<Double> getLineThickness() {
        return Optional.ofNullable(lineThickness);
    }

    @Override
    public void setLineThickness(Double thickness) {
        this.lineThickness = thickness;
    }

    @Override
    public Optional<LineStyle> getLineStyle() {
        return Optional.ofNullable(lineStyle);
    }

    @Override
    public void setLineStyle(LineStyle lineStyle) {
        this.lineStyle = lineStyle;
    }
}
