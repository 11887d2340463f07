// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.graphical;

import java.util.Optional;

/** A graphical element drawn with a line. */
public interface WithLine {
    Optional<Color> getLineColor();

    void setLineColor(Color color);

    Optional<Double> getLineThickness();

    void setLineThickness(Double thickness);

    Optional<LineStyle> getLineStyle();

    void setLineStyle(LineStyle lineStyle);
}
