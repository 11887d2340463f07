/*
 * Checks that FontWrapper turns a NoamFont's family, size, bold, italic, underline and baseline
 * placement into the matching AWT Font and its text attributes. It also checks that the wrapper
 * hands back the same cached Font until a setter actually changes something.
 */
package com.beldetia.noam.connector;

import com.beldetia.noam.model.display.NoamFont;
import com.beldetia.noam.model.display.NoamFont.Superscript;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.Map;
import java.util.stream.Stream;

import static java.awt.font.TextAttribute.FAMILY;
import static java.awt.font.TextAttribute.SUPERSCRIPT;
import static java.awt.font.TextAttribute.SUPERSCRIPT_SUB;
import static java.awt.font.TextAttribute.SUPERSCRIPT_SUPER;
import static java.awt.font.TextAttribute.UNDERLINE;
import static java.awt.font.TextAttribute.UNDERLINE_ON;
import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FontWrapperTest {

    /**
     * Each case gives a display name, one flag that drives bold, italic and underline together,
     * the NOAM placement and the expected SUPERSCRIPT attribute; a null placement must leave that
     * attribute unset.
     */
    static Stream<Arguments> fonts() {
        return Stream.of(
            Arguments.of("bold italic underlined subscript", true, Superscript.SUBSCRIPT, SUPERSCRIPT_SUB),
            Arguments.of("plain superscript", false, Superscript.SUPERSCRIPT, SUPERSCRIPT_SUPER),
            Arguments.of("plain on the baseline", false, null, null));
    }

    /**
     * The {0} pattern names each run after its first argument.
     */
    @ParameterizedTest(name = "{0}")
    @MethodSource("fonts")
    void awtFontCarriesTheNoamFont(String name, boolean styled, Superscript placement, Integer superscript) {
        NoamFont noamFont = new NoamFont();
        noamFont.setFontFamily("Serif");
        noamFont.setSize(14);
        noamFont.setBold(styled);
        noamFont.setItalic(styled);
        noamFont.setUnderline(styled);
        noamFont.setSuperScript(placement);

        Font font = new FontWrapper(noamFont).getFont();

        Map<TextAttribute, ?> attributes = font.getAttributes();
        // With styling off, the underline attribute must be absent (null), not merely off.
        assertAll(
            () -> assertEquals("Serif", attributes.get(FAMILY)),
            () -> assertEquals(14, font.getSize()),
            () -> assertEquals(styled, font.isBold()),
            () -> assertEquals(styled, font.isItalic()),
            () -> assertEquals(styled ? UNDERLINE_ON : null, attributes.get(UNDERLINE)),
            () -> assertEquals(superscript, attributes.get(SUPERSCRIPT)));
    }

    @Test
    void rebuildsTheFontOnlyWhenAnAttributeChanges() {
        FontWrapper wrapper = new FontWrapper(new NoamFont());
        Font first = wrapper.getFont();

        // A fresh NoamFont is expected to be non-bold, so setting bold to false is no change and
        // the very same Font instance must come back.
        wrapper.setBold(false);
        assertSame(first, wrapper.getFont());

        // A real change must rebuild the font.
        wrapper.setBold(true);
        assertTrue(wrapper.getFont().isBold());
    }
}
