// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model;

import com.beldetia.noam.model.graphical.Rectangle;
import com.beldetia.noam.model.text.Paragraph;

import java.util.ArrayList;
import java.util.List;

/** A text box whose paragraphs carry {@code ${name}} placeholders for the results of its calculations. */
public class CalculationBox {
    private final Rectangle bounds;
    private final List<Paragraph> paragraphs;
    private final List<Calculation> calculations = new ArrayList<>();

    public CalculationBox(Rectangle bounds, List<Paragraph> paragraphs) {
        this.bounds = bounds;
        this.paragraphs = List.copyOf(paragraphs);
    }

    public Rectangle getBounds() {
        return bounds;
    }

    public List<Paragraph> getParagraphs() {
        return paragraphs;
    }

    public void addCalculation(Calculation calculation) {
        calculations.add(calculation);
    }

    public List<Calculation> getCalculations() {
        return calculations;
    }
}
