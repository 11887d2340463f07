package com.beldetia.noam.connector.ccltonoam.group;

import beldetia.struc.MDocument;
import beldetia.struc.sgroup.SgroupAtom;
import beldetia.struc.sgroup.SuperatomSgroup;

import com.beldetia.noam.connector.MarvinProperty;
import com.beldetia.noam.connector.ccltonoam.CclConverterUtil;
import com.beldetia.noam.importers.beldetia.mrv.ShortTeXParser;
import com.beldetia.noam.model.graphical.Color;
import com.beldetia.noam.model.text.FormattedText;

import java.util.List;

/**
 * Reads the formatted labels of a superatom from the short TeX text of its label properties.
 * Sections without a colour of their own take the colour of the superatom's atom set.
 */
class CclAbbreviationLabelConverter {

    private final MDocument cclDocument;

    CclAbbreviationLabelConverter(MDocument cclDocument) {
        this.cclDocument = cclDocument;
    }

    List<FormattedText> convertAbbreviationLabel(SuperatomSgroup cclGroup) {
        return convertLabel(cclGroup, MarvinProperty.FORMATTED_LABEL);
    }

    List<FormattedText> convertAbbreviationLeftLabel(SuperatomSgroup cclGroup) {
        return convertLabel(cclGroup, MarvinProperty.FORMATTED_LEFT_LABEL);
    }

    /**
     * @return the label sections, empty when the superatom has no such label
     */
    private List<FormattedText> convertLabel(SuperatomSgroup cclGroup, MarvinProperty key) {
        SgroupAtom superAtom = cclGroup.getSuperAtom();
        Object label = superAtom.getProperty(key.key());
        if (label == null) {
            return List.of();
        }
        List<FormattedText> sections = ShortTeXParser.getContents(label.toString());
        Color setColor = CclConverterUtil.INSTANCE.toColor(cclDocument.getAtomSetColor(superAtom.getSetSeq()));
        if (setColor != null) {
            sections.stream().filter(section -> section.getColor().isEmpty()).forEach(section -> section.setColor(setColor));
        }
        return sections;
    }
}
