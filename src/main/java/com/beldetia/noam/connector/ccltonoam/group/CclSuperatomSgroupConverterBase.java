/*
 * Holds the steps shared by converters of superatom-style Sgroups that produce an Abbreviation.
 * convertSuperatomSgroup places the group at its superatom's location and marks it contracted when
 * requested. It then moves attachment points, the right and left labels, the superatom's
 * properties and its atom numbering into the document's display and extra properties.
 * Attachment-point atoms and bonds are looked up through the mediator, so they must be converted
 * before this runs.
 */
package com.beldetia.noam.connector.ccltonoam.group;

import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Sgroup;
import beldetia.struc.sgroup.AttachmentPoint;
import beldetia.struc.sgroup.SgroupAtom;
import beldetia.struc.sgroup.SuperatomSgroup;

import com.beldetia.noam.connector.MarvinProperty;
import com.beldetia.noam.connector.ccltonoam.CclConverterMediator;
import com.beldetia.noam.model.Atom;
import com.beldetia.noam.model.Bond;
import com.beldetia.noam.model.BondLike;
import com.beldetia.noam.model.Group;
import com.beldetia.noam.model.Structure;
import com.beldetia.noam.model.display.CustomAtomNumber;
import com.beldetia.noam.model.display.CustomDisplayProperties;
import com.beldetia.noam.model.extra.ExtraProperties;
import com.beldetia.noam.model.geom.Point;
import com.beldetia.noam.model.groups.Abbreviation;
import com.beldetia.noam.model.text.FormattedText;

import java.util.List;
import java.util.Optional;

abstract class CclSuperatomSgroupConverterBase<T extends Sgroup, U extends Group> extends CclSgroupConverterBase<T, U> {

    /**
     * When true, every abbreviation passed through convertSuperatomSgroup is marked contracted in
     * the display properties.
     */
    private final boolean contracted;
    private final CustomDisplayProperties customDisplayProperties;

    CclSuperatomSgroupConverterBase(CclConverterMediator mediator, Structure parent, boolean contracted) {
        super(mediator, parent);
        this.contracted = contracted;
        // Fetched once from the NOAM document, so all label, numbering and contraction settings go
        // to that document's display properties.
        this.customDisplayProperties = mediator.getNoamDocument().getCustomDisplayProperties();
    }

    void convertSuperatomSgroup(SuperatomSgroup cclGroup, Abbreviation noamGroup) {
        // set location
        SgroupAtom sgroupAtom = cclGroup.getSuperAtom();
        // A location already recorded in the mediator for the superatom wins. Otherwise the
        // superatom's own x, y and z are used.
        Point location = mediator.getLocation(sgroupAtom).orElse(
            new Point(sgroupAtom.getX(), sgroupAtom.getY(), sgroupAtom.getZ())
        );
        noamGroup.setLocation(location);

        if (contracted) {
            customDisplayProperties.contract(noamGroup);
        }

        convertAttachmentPoints(cclGroup, noamGroup);
        convertAbbreviationLabel(cclGroup, noamGroup);
        convertAbbreviationLeftLabel(cclGroup, noamGroup);
        convertProperties(cclGroup, noamGroup);
        convertAtomNumbering(cclGroup, noamGroup);
    }


    private void convertProperties(SuperatomSgroup cclGroup, Abbreviation noamGroup) {
        ExtraProperties extraProps = mediator.getNoamDocument().getExtraProperties(noamGroup);
        // Each property is copied as a string, except AtomNumbering (in any case), which
        // convertAtomNumbering handles, and names that MarvinProperty.isOf recognises.
        cclGroup.getSuperAtom().propertySet().stream()
            .filter(entry -> !entry.getKey().equalsIgnoreCase("AtomNumbering"))
            .filter(entry -> !MarvinProperty.isOf(entry.getKey()))
            .forEach(entry -> extraProps.add(entry.getKey(), entry.getValue().toString()));
    }

    private void convertAttachmentPoints(SuperatomSgroup sgroup, Abbreviation noamGroup) {
        for (AttachmentPoint attachmentPoint : sgroup.getAttachmentPoints()) {
            int order = attachmentPoint.getOrder();
            MolBond cclBond = attachmentPoint.getBond();
            // Each attachment point keeps its order. Its bond is cast to Bond, so it must map to a
            // plain bond.
            BondLike noamBond = mediator.get(cclBond);
            MolAtom cclAtom = attachmentPoint.getAtom();
            Atom noamAtom = mediator.get(cclAtom);
            noamGroup.addAttachmentPoint(order, noamAtom, (Bond) noamBond);
        }
    }

    private void convertAbbreviationLabel(SuperatomSgroup cclGroup, Abbreviation noamGroup) {
        List<FormattedText> sections =
            new CclAbbreviationLabelConverter(mediator.getCclDocument()).convertAbbreviationLabel(cclGroup);
        // An empty result leaves any existing formatted label untouched.
        if (!sections.isEmpty()) {
            customDisplayProperties.setFormattedLabel(noamGroup, sections);
        }
    }

    private void convertAbbreviationLeftLabel(SuperatomSgroup cclGroup, Abbreviation noamGroup) {
        List<FormattedText> sections =
            new CclAbbreviationLabelConverter(mediator.getCclDocument()).convertAbbreviationLeftLabel(cclGroup);
        // As with the main label, empty sections set no left label.
        if (!sections.isEmpty()) {
            customDisplayProperties.setFormattedLeftLabel(noamGroup, sections);
        }
    }

    private void convertAtomNumbering(SuperatomSgroup cclGroup, Abbreviation noamGroup) {
        SgroupAtom superAtom = cclGroup.getSuperAtom();
        // Reads the property by the exact name "AtomNumbering". If it is absent, no custom atom
        // number is set; otherwise its string form is used.
        Optional.ofNullable(superAtom.getProperty("AtomNumbering"))
            .ifPresent(
                prop -> customDisplayProperties.setCustomAtomNumber(
                    noamGroup, new CustomAtomNumber(prop.toString())
                ));
    }

}
