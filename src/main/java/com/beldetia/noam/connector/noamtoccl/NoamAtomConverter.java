/*
 * Builds one CCL MolAtom from a NOAM Atom by applying a fixed sequence of setters to the MolAtom
 * created from the atom's element. The document given at construction is shared by every call and
 * supplies each atom's extra properties and its custom display properties (charge location, custom
 * atom number). Optional values that are absent are either skipped or replaced by defaults (0 for
 * isotope, atom map and hydrogen count, -1 for valence) which the setters may then filter out. The
 * order matters: the alias step reads the atomic number before an atom list overwrites it.
 */
package com.beldetia.noam.connector.noamtoccl;

import beldetia.struc.AtomProperty;
import beldetia.struc.MolAtom;

import com.beldetia.noam.connector.Converter;
import com.beldetia.noam.model.Atom;
import com.beldetia.noam.model.AtomList;
import com.beldetia.noam.model.AtomNature;
import com.beldetia.noam.model.ChemicalDocument;
import com.beldetia.noam.model.EnhancedStereo;
import com.beldetia.noam.model.EnhancedStereoType;
import com.beldetia.noam.model.LinkNodeMultiplier;
import com.beldetia.noam.model.RadicalCenter;
import com.beldetia.noam.model.atomquery.AtomListType;
import com.beldetia.noam.model.display.CustomAtomDisplayProperties;
import com.beldetia.noam.model.elements.Element;
import com.beldetia.noam.model.extra.ExtraProperties;
import com.beldetia.noam.model.geom.Point;
import com.beldetia.noam.model.homology.HomologyName;

import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Converts a NOAM Atom into a CCL MolAtom
 */
class NoamAtomConverter implements Converter<Atom, MolAtom> {
    private static final Logger LOGGER = LoggerFactory.getLogger(NoamAtomConverter.class);
    /**
     * Looked up on every conversion for the atom's extra properties and display properties; the
     * converter itself keeps no per-atom state.
     */
    private final ChemicalDocument noamDocument;

    NoamAtomConverter(ChemicalDocument noamDocument) {
        this.noamDocument = noamDocument;
    }

    @Override
    public MolAtom convert(Atom noamAtom) {
        // Every later step changes this one instance, so a later step can override what the
        // element conversion set.
        MolAtom cclAtom = NoamConverterUtil.elementToMolAtom(noamAtom.getElement());
        noamAtom.getExtraLabel().ifPresent(cclAtom::setExtraLabel);
        setAvailableExtraValueTitles(cclAtom, noamAtom);
        noamAtom.getCharge().ifPresent(cclAtom::setCharge);
        convertChargeLocation(cclAtom, noamAtom);
        setMassNo(cclAtom, noamAtom.getIsotope().orElse(0));
        
        String alias = noamAtom.getAlias().orElse(null);
        HomologyName homology = noamAtom.getHomology().orElse(null);
        // Runs before convertAtomList, so the atomic-number test inside setAlias sees the value
        // derived from the element, not the list marker.
        setAlias(cclAtom, alias, noamAtom.getSymbol(), homology);

        noamAtom.getAtomList().ifPresent(atomList -> convertAtomList(cclAtom, atomList));
        new NoamAtomQueryConverter(cclAtom).convert(noamAtom);
        noamAtom.getEnhancedStereo().ifPresent(enhancedStereo -> setEnhancedStereo(cclAtom, enhancedStereo));
        setAtomMap(cclAtom, noamAtom.getAtomMap().orElse(0));
        setImplicitHcount(cclAtom, noamAtom.getImplicitHydrogenCount().orElse(0));
        noamAtom.getLocation().ifPresent(loc -> setLocation(cclAtom, loc));
        noamAtom.getRadical().ifPresent(r -> setRadicalValue(cclAtom, r));
        // A missing valence reaches setValenceProp as -1, because setValence passes any value
        // through unchecked.
        setValence(cclAtom, noamAtom.getValence().orElse(-1));
        noamAtom.getLinkNodeMultiplier().ifPresent(repetition -> setRepetition(cclAtom, repetition));
        // The order is applied only to attachment-point atoms, and a missing order becomes 0.
        setRgroupAttachmentPointOrder(cclAtom, noamAtom.getNature(), noamAtom.getRGroupAttachmentOrder().orElse(0));
        convertAtomNumbering(cclAtom, noamAtom);
        return cclAtom;
    }

    /**
     * Copies every extra-property entry into the MolAtom's property map under the same key.
     */
    private void setAvailableExtraValueTitles(MolAtom molAtom, Atom noamAtom) {
        ExtraProperties properties = noamDocument.getExtraProperties(noamAtom);
        properties.entrySet().forEach(entry -> molAtom.putProperty(entry.getKey(), entry.getValue()));
    }

    private void setMassNo(MolAtom molAtom, int massNo) {
        // When isSpecIsotopeSymbolUsed is true, the mass number already on the atom stays, so a
        // missing isotope (0) cannot clear it.
        if (!molAtom.isSpecIsotopeSymbolUsed()) {
            molAtom.setMassno(massNo);
        }
    }

    /**
     * Homology wins only when there is no alias, and the early return also skips the fallback
     * below. An empty alias is ignored. For atomic number 136 with still no alias, the symbol
     * becomes the alias; for example, a null alias, no homology and symbol "X" yields alias "X".
     */
    private void setAlias(MolAtom molAtom, String alias, String label, HomologyName homology) {
        if (alias == null && homology != null) {
            // Homologous alias is defined, and alias has not been set yet.
            String homologyName = new NoamHomologyNameConverter().convert(homology);
            molAtom.setAliasstr(homologyName);
            return;
        }

        if (alias != null && !alias.isEmpty()) {
            molAtom.setAliasstr(alias);
        }

        if (molAtom.getAtno() == 136) {
            // Falls back to the atom symbol when no alias is set
            String cclAlias = molAtom.getAliasstr();
            if (cclAlias == null || cclAlias.isEmpty()) {
                molAtom.setAliasstr(label);
            }
        }
    }

    /**
     * ANY_OF gives atomic number 128 and any other list type gives 129; the elements' atomic
     * numbers are copied in list order, so a list of carbon and nitrogen becomes {6, 7}.
     */
    private void convertAtomList(MolAtom molAtom, AtomList atomList) {
        int atNo;
        if (atomList.type() == AtomListType.ANY_OF) {
            atNo = 128;
        } else {
            atNo = 129;
        }
        molAtom.setAtno(atNo);
        molAtom.setList(convertIntegers(atomList.elements()
                .stream()
                .map(Element::getAtomicNumber)
                .collect(Collectors.toList())));
    }

    /**
     * Values outside 0..1023 are dropped without notice; the default 0 passes and is written.
     */
    private void setAtomMap(MolAtom molAtom, int value) {
        if (value >= 0 && value <= 1023) {
            molAtom.setAtomMap(value);
        }
    }

    /**
     * Counts below 1, including the default 0, leave the MolAtom untouched.
     */
    private void setImplicitHcount(MolAtom molAtom, int implicitHydrogenCount) {
        if (implicitHydrogenCount < 1) {
            return;
        }
        molAtom.setImplicitHcount(implicitHydrogenCount);
    }

    private void setLocation(MolAtom molAtom, Point point) {
        if (null != point) {
            molAtom.setXYZ(point.getX(), point.getY(), point.getZ());
        }
    }

    private void setValence(MolAtom molAtom, int valence) {
        molAtom.setValenceProp(valence);
    }

    private void setRepetition(MolAtom molAtom, LinkNodeMultiplier repetitions) {
        molAtom.setMinRepetitions(repetitions.getMin());
        molAtom.setMaxRepetitions(repetitions.getMax());
    }

    private void setRgroupAttachmentPointOrder(MolAtom molAtom, AtomNature nature, int order) {
        if (AtomNature.ATTACHMENT_POINT == nature) {
            molAtom.setRgroupAttachmentPointOrder(order);
        }
    }

    /**
     * Each listed NOAM radical kind maps to the CCL constant of the same name, and any other kind
     * maps to NO_RADICAL; null leaves the value unchanged.
     */
    private void setRadicalValue(MolAtom molAtom, RadicalCenter radicalCenter) {
        if (null == radicalCenter) {
            return;
        }

        switch (radicalCenter) {
        case MONOVALENT:
            molAtom.setRadicalValue(AtomProperty.Radical.MONOVALENT);
            break;
        case DIVALENT:
            molAtom.setRadicalValue(AtomProperty.Radical.DIVALENT);
            break;
        case DIVALENT_SINGLET:
            molAtom.setRadicalValue(AtomProperty.Radical.DIVALENT_SINGLET);
            break;
        case DIVALENT_TRIPLET:
            molAtom.setRadicalValue(AtomProperty.Radical.DIVALENT_TRIPLET);
            break;
        case TRIVALENT:
            molAtom.setRadicalValue(AtomProperty.Radical.TRIVALENT);
            break;
        case TRIVALENT_DOUBLET:
            molAtom.setRadicalValue(AtomProperty.Radical.TRIVALENT_DOUBLET);
            break;
        case TRIVALENT_QUARTET:
            molAtom.setRadicalValue(AtomProperty.Radical.TRIVALENT_QUARTET);
            break;
        default:
            molAtom.setRadicalValue(AtomProperty.Radical.NO_RADICAL);
            break;
        }
    }

    /**
     * AND sets type 3 and OR sets type 2, each with the grouping id or 1 if absent; ABSOLUTE sets
     * type 1 with no group number; any other type only logs a warning.
     */
    private void setEnhancedStereo(MolAtom molAtom, EnhancedStereo enhancedStereo) {
        EnhancedStereoType enhancedStereoType = enhancedStereo.getType();
        Optional<Integer> groupNumber = enhancedStereo.getGroupingId();

        switch (enhancedStereoType) {
        case AND:
            molAtom.setStereoGroupType(3);
            molAtom.setStereoGroupNumber(groupNumber.orElse(1));
            break;
        case OR:
            molAtom.setStereoGroupType(2);
            molAtom.setStereoGroupNumber(groupNumber.orElse(1));
            break;
        case ABSOLUTE:
            molAtom.setStereoGroupType(1);
            break;
        default:
            LOGGER.warn("Query is not processed, since the query (enhanced stereo) type {} is not known.",
                    enhancedStereoType);
            break;
        }
    }

    /**
     * Unboxes in iteration order; a null element would throw NullPointerException on intValue.
     */
    private int[] convertIntegers(List<Integer> integers) {
        int[] ret = new int[integers.size()];
        Iterator<Integer> iterator = integers.iterator();
        for (int i = 0; i < ret.length; i++) {
            ret[i] = iterator.next().intValue();
        }
        return ret;
    }

    /**
     * Only atoms with display properties that carry a charge location get a charge angle; the
     * location is treated as a vector and turned into an angle.
     */
    private void convertChargeLocation(MolAtom cclAtom, Atom noamAtom) {
        noamDocument.getCustomDisplayProperties().getDisplayProperties(noamAtom)
            .flatMap(CustomAtomDisplayProperties::getChargeLocation)
            .ifPresent(location -> cclAtom.setChargeAngle(toAngle(location)));
    }

    /**
     * Math.atan2 gives radians from the positive x axis, counterclockwise, in -π..π; for example
     * (0, 1) gives π/2 and (-1, 0) gives π.
     */
    private double toAngle(Point chargeLocation) {
        double x = chargeLocation.getX();
        double y = chargeLocation.getY();
        return Math.atan2(y, x);
    }

    /**
     * Stored as the property "AtomNumbering"; nothing is set when the atom has no display
     * properties or no custom number.
     */
    private void convertAtomNumbering(MolAtom cclAtom, Atom noamAtom) {
        noamDocument.getCustomDisplayProperties().getDisplayProperties(noamAtom)
            .flatMap(CustomAtomDisplayProperties::getCustomAtomNumber)
            .ifPresent(can -> cclAtom.putProperty("AtomNumbering", can.getValue()));
    }
}
