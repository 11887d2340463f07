/*
 * Turns a CalculationBox into an MTextBox whose text has each "${name}" placeholder replaced by
 * the matching calculation result. convert first gathers the results of all calculations into one
 * name-to-value map. It then rebuilds each paragraph's texts with copied formatting and passes the
 * paragraphs to NoamParagraphsConverter for the document. Last, it sets the box corners from the
 * box bounds.
 */
package com.beldetia.noam.connector.noamtoccl;

import beldetia.struc.MPoint;
import beldetia.struc.graphics.MTextBox;
import beldetia.struc.graphics.MTextDocument;

import com.beldetia.noam.connector.Converter;
import com.beldetia.noam.model.Calculation;
import com.beldetia.noam.model.CalculationBox;
import com.beldetia.noam.model.text.FormattedText;
import com.beldetia.noam.model.text.Paragraph;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class NoamCalculationBoxConverter implements Converter<CalculationBox, MTextBox> {

    @Override
    public MTextBox convert(CalculationBox calculationBox) {
        MTextBox textBox = new MTextBox();
        setTextDocument(calculationBox, textBox);
        setCorners(calculationBox, textBox);
        return textBox;
    }

    private void setTextDocument(CalculationBox calculationBox, MTextBox textBox) {
        List<Paragraph> paragraphs = getParagraphs(calculationBox);
        MTextDocument textDocument = new NoamParagraphsConverter().convert(paragraphs);
        textBox.setDocument(textDocument);
    }

    private void setCorners(CalculationBox calculationBox, MTextBox textBox) {
        // Only the first two returned points are used, as the two corners the text box takes.
        MPoint[] corners = NoamConverterUtil.toCornerPoints(calculationBox.getBounds());
        textBox.setCorners(corners[0], corners[1]);
    }

    /**
     * Get calculation results from the calculations of the calculation box and set them
     * to the relevant {@link Paragraph}s.
     *
     * @param calculationBox which contains the relevant {@link Calculation}s
     * @return the paragraphs of the {@link CalculationBox} with the placeholders replaced by the results
     */
    private List<Paragraph> getParagraphs(CalculationBox calculationBox) {
        // Collectors.toMap throws IllegalStateException when two results share a name and
        // NullPointerException on a null value, so names must be unique across all calculations of
        // the box.
        Map<String, String> results = calculationBox.getCalculations().stream()
                .flatMap(Calculation::getResults)
                .collect(Collectors.toMap(Calculation.Result::name, Calculation.Result::value));
        return getPlaceholderReplacedParagraphs(calculationBox, results);
    }

    private List<Paragraph> getPlaceholderReplacedParagraphs(CalculationBox calculationBox, Map<String, String> results) {
        // Builds new Paragraph and FormattedText objects, so the box's own paragraphs keep their
        // placeholders.
        return calculationBox.getParagraphs().stream()
                .map(paragraph -> {
                    List<FormattedText> formattedTexts = paragraph.getTexts().stream()
                            .map(formattedText -> getReplacedFormattedText(formattedText, results))
                            .toList();
                    return new Paragraph(formattedTexts);
                })
                .toList();
    }

    private FormattedText getReplacedFormattedText(FormattedText formattedText, Map<String, String> results) {
        FormattedText modifiedFormattedText = new FormattedText();
        // Colors are copied only when present; font and formula flag are always carried over.
        formattedText.getColor().ifPresent(modifiedFormattedText::setColor);
        formattedText.getBackgroundColor().ifPresent(modifiedFormattedText::setBackgroundColor);
        modifiedFormattedText.setFont(formattedText.getFont());
        modifiedFormattedText.setFormula(formattedText.isFormula());
        modifiedFormattedText.setContent(getReplacedContent(formattedText, results));
        return modifiedFormattedText;
    }

    private String getReplacedContent(FormattedText formattedText, Map<String, String> results) {
        String content = formattedText.getContent();
        for (Map.Entry<String, String> entry : results.entrySet()) {
            // Each result replaces every occurrence of its exact placeholder, so "Mass: ${mw} g"
            // with mw mapped to "180.16" becomes "Mass: 180.16 g". Text without a matching
            // placeholder comes back unchanged.
            content = content.replace("${" + entry.getKey() + "}", entry.getValue());
        }
        return content;
    }
}
