// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model;

import com.beldetia.noam.model.atomquery.AtomQueries;
import com.beldetia.noam.model.elements.Element;
import com.beldetia.noam.model.elements.ElementEnum;
import com.beldetia.noam.model.geom.Point;
import com.beldetia.noam.model.homology.HomologyName;

import java.util.Optional;

/**
 * An atom. Every optional property is empty until set; null clears it. Create atoms with
 * {@code DefaultComponentFactory.INSTANCE.createAtom(id, element)}. Equality is identity.
 */
public class Atom implements ModelElement {
    private final String referenceId;
    private final Element element;
    private final AtomQueries queries = new AtomQueries();
    private String label;
    private String extraLabel;
    private Integer charge;
    private Integer isotope;
    private String alias;
    private HomologyName homology;
    private AtomList atomList;
    private EnhancedStereo enhancedStereo;
    private Integer atomMap;
    private Integer implicitHydrogenCount;
    private Point location;
    private RadicalCenter radical;
    private Integer valence;
    private LinkNodeMultiplier linkNodeMultiplier;
    private Integer rGroupAttachmentOrder;

    public Atom(String referenceId, Element element) {
        this.referenceId = referenceId;
        this.element = element;
    }

    @Override
    public String getReferenceId() {
        return referenceId;
    }

    public Element getElement() {
        return element;
    }

    /** The overridden label if one was set, otherwise the element symbol. */
    public String getSymbol() {
        return label != null ? label : element.getSymbol();
    }

    /** Replaces the label that {@link #getSymbol()} returns (R atoms: "R1", pseudo atoms, homology names). */
    public void overrideLabel(String label) {
        this.label = label;
    }

    /** R atoms and attachment points are told apart by their element. */
    public AtomNature getNature() {
        if (element == ElementEnum.R_ATOM) {
            return AtomNature.R_ATOM;
        }
        return element == ElementEnum.ATTACHMENT_POINT ? AtomNature.ATTACHMENT_POINT : AtomNature.ATOM;
    }

    public AtomQueries getQueries() {
        return queries;
    }

    public Optional<String> getExtraLabel() {
        return Optional.ofNullable(extraLabel);
    }

    public void setExtraLabel(String extraLabel) {
        this.extraLabel = extraLabel;
    }

    public Optional<Integer> getCharge() {
        return Optional.ofNullable(charge);
    }

    public void setCharge(Integer charge) {
        this.charge = charge;
    }

    public Optional<Integer> getIsotope() {
        return Optional.ofNullable(isotope);
    }

    public void setIsotope(Integer isotope) {
        this.isotope = isotope;
    }

    public Optional<String> getAlias() {
        return Optional.ofNullable(alias);
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public Optional<HomologyName> getHomology() {
        return Optional.ofNullable(homology);
    }

    public void setHomology(HomologyName homology) {
        this.homology = homology;
    }

    public Optional<AtomList> getAtomList() {
        return Optional.ofNullable(atomList);
    }

    public void setAtomList(AtomList atomList) {
        this.atomList = atomList;
    }

    public Optional<EnhancedStereo> getEnhancedStereo() {
        return Optional.ofNullable(enhancedStereo);
    }

    public void setEnhancedStereo(EnhancedStereo enhancedStereo) {
        this.enhancedStereo = enhancedStereo;
    }

    public Optional<Integer> getAtomMap() {
        return Optional.ofNullable(atomMap);
    }

    public void setAtomMap(Integer atomMap) {
        this.atomMap = atomMap;
    }

    public Optional<Integer> getImplicitHydrogenCount() {
        return Optional.ofNullable(implicitHydrogenCount);
    }

    public void setImplicitHydrogenCount(Integer implicitHydrogenCount) {
        this.implicitHydrogenCount = implicitHydrogenCount;
    }

    public Optional<Point> getLocation() {
        return Optional.ofNullable(location);
    }

    public void setLocation(Point location) {
        this.location = location;
    }

    public Optional<RadicalCenter> getRadical() {
        return Optional.ofNullable(radical);
    }

    public void setRadical(RadicalCenter radical) {
        this.radical = radical;
    }

    public Optional<Integer> getValence() {
        return Optional.ofNullable(valence);
    }

    public void setValence(Integer valence) {
        this.valence = valence;
    }

    public Optional<LinkNodeMultiplier> getLinkNodeMultiplier() {
        return Optional.ofNullable(linkNodeMultiplier);
    }

    public void setLinkNodeMultiplier(LinkNodeMultiplier linkNodeMultiplier) {
        this.linkNodeMultiplier = linkNodeMultiplier;
    }

    public Optional<Integer> getRGroupAttachmentOrder() {
        return Optional.ofNullable(rGroupAttachmentOrder);
    }

    public void setRGroupAttachmentOrder(Integer rGroupAttachmentOrder) {
        this.rGroupAttachmentOrder = rGroupAttachmentOrder;
    }
}
