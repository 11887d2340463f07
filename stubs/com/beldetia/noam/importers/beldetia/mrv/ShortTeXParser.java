// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.importers.beldetia.mrv;

import com.beldetia.noam.model.display.NoamFont;
import com.beldetia.noam.model.text.FormattedText;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses a short TeX label such as {@code "CO_{2}H"} or {@code "NH_3^+"} into text sections:
 * {@code _x} or {@code _{...}} is a subscript section, {@code ^x} or {@code ^{...}} a superscript
 * section (each with a font carrying that placement); other text forms plain sections without a font.
 */
public final class ShortTeXParser {

    private ShortTeXParser() {
    }

    public static List<FormattedText> getContents(String shortTeX) {
        List<FormattedText> sections = new ArrayList<>();
        StringBuilder plain = new StringBuilder();
        int i = 0;
        while (i < shortTeX.length()) {
            char c = shortTeX.charAt(i);
            if ((c == '_' || c == '^') && i + 1 < shortTeX.length()) {
                boolean braced = shortTeX.charAt(i + 1) == '{';
                int end = braced ? shortTeX.indexOf('}', i + 1) : i + 2;
                if (end < 0) {
                    end = shortTeX.length();
                }
                addPlain(sections, plain);
                NoamFont font = new NoamFont();
                font.setSuperScript(c == '_' ? NoamFont.Superscript.SUBSCRIPT : NoamFont.Superscript.SUPERSCRIPT);
                sections.add(section(shortTeX.substring(braced ? i + 2 : i + 1, end), font));
                i = braced ? end + 1 : end;
            } else {
                plain.append(c);
                i++;
            }
        }
        addPlain(sections, plain);
        return sections;
    }

    private static void addPlain(List<FormattedText> sections, StringBuilder plain) {
        if (plain.length() > 0) {
            sections.add(section(plain.toString(), null));
            plain.setLength(0);
        }
    }

    private static FormattedText section(String content, NoamFont font) {
        FormattedText text = new FormattedText();
        text.setContent(content);
        text.setFont(font);
        return text;
    }
}
