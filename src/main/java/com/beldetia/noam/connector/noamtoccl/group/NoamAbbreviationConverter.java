/*
 * Makes a superatom S-group for an abbreviation under the context's parent, then fills it.
 * getGroup creates the empty S-group. setTypeSpecificData copies the name, location, attachment
 * points, extra properties and formatted labels onto it, resolving atoms and bonds through the
 * mediator's mapping. setName is the hook the amino acid converter overrides to name its own
 * S-group kind.
 */
package com.beldetia.noam.connector.noamtoccl.group;

import beldetia.struc.SgroupFactory;
import beldetia.struc.SgroupType;
import beldetia.struc.sgroup.SgroupAtom;
import beldetia.struc.sgroup.SuperatomSgroup;

import com.beldetia.noam.connector.MarvinProperty;
import com.beldetia.noam.model.display.CustomDisplayProperties;
import com.beldetia.noam.model.display.NoamFont;
import com.beldetia.noam.model.groups.Abbreviation;
import com.beldetia.noam.model.text.FormattedText;

import java.util.List;

/**
 * Converts an abbreviation into a superatom S-group: the inverse of the CCL superatom converter.
 * Whether it is shown contracted is set once the S-group is in its molecule.
 */
class NoamAbbreviationConverter extends NoamGroupConverterBase<Abbreviation, SuperatomSgroup> {

    NoamAbbreviationConverter(NoamGroupConverterContext noamGroupConverterContext) {
        super(noamGroupConverterContext);
    }

    @Override
    public SuperatomSgroup getGroup(Abbreviation source) {
        return (SuperatomSgroup) SgroupFactory.createSgroup(noamGroupConverterContext.getParent(), SgroupType.SUPERATOM);
    }

    @Override
    public void setTypeSpecificData(Abbreviation noamGroup, SuperatomSgroup cclGroup) {
        setName(noamGroup.getName(), cclGroup);
        SgroupAtom superAtom = cclGroup.getSuperAtom();
        // Without a location, the super atom keeps the coordinates it was created with.
        noamGroup.getLocation().ifPresent(location -> superAtom.setXYZ(location.getX(), location.getY(), location.getZ()));
        // Each attachment point is added under its order key; a point without a crossing bond
        // passes null as the bond.
        noamGroup.getAttachmentPoints().forEach((order, point) -> cclGroup.addAttachmentPoint(mediator.map(point.getAtom()),
                order, point.getCrossingBond().map(mediator::map).orElse(null)));
        // The document's extra properties for this group are copied onto the super atom under
        // their own keys.
        mediator.getNoamDocument().getExtraProperties(noamGroup).entrySet()
                .forEach(entry -> superAtom.putProperty(entry.getKey(), entry.getValue()));
        CustomDisplayProperties displayProperties = mediator.getCustomDisplayProperties();
        displayProperties.getCustomAtomNumber(noamGroup)
                .ifPresent(number -> superAtom.putProperty("AtomNumbering", number.getValue()));
        putLabel(superAtom, MarvinProperty.FORMATTED_LABEL, displayProperties.getFormattedLabel(noamGroup));
        putLabel(superAtom, MarvinProperty.FORMATTED_LEFT_LABEL, displayProperties.getFormattedLeftLabel(noamGroup));
    }

    /**
     * Writes the label as short TeX: a subscript section as "_{...}", a superscript one as "^{...}".
     * An empty label writes nothing.
     */
    private void putLabel(SgroupAtom superAtom, MarvinProperty key, List<FormattedText> label) {
        if (label.isEmpty()) {
            return;
        }
        StringBuilder shortTeX = new StringBuilder();
        for (FormattedText section : label) {
            // A section with no font, or with no script, is appended as plain text. Example:
            // sections "CH" and subscript "3" give CH_{3}.
            NoamFont.Superscript script = section.getFont() == null ? null : section.getFont().getSuperScript();
            String content = section.getContent();
            // Any script other than SUBSCRIPT is written with ^{ }.
            shortTeX.append(script == null ? content : (script == NoamFont.Superscript.SUBSCRIPT ? "_{" : "^{") + content + "}");
        }
        superAtom.putProperty(key.key(), shortTeX.toString());
    }

    /**
     * The name is the subscript of a superatom S-group.
     */
    void setName(String name, SuperatomSgroup cclGroup) {
        cclGroup.setSubscript(name);
    }
}
