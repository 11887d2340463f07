/*
 * Builds a core MolAtom from a NOAM atom. The atom's element picks the starting atom, then small
 * helpers copy each NOAM property, mostly writing only when the value is present or in range. The
 * document given at construction supplies the extra properties attached to the atom; every other
 * helper is static and reads only its arguments. convert runs the helpers in a fixed order, so
 * later steps see what earlier ones wrote: setAlias tests the atomic number set from the element
 * before convertAtomList can replace it.
 */
package com.beldetia.noam.connector.converters;

import beldetia.struc.AtomProperty;
import beldetia.struc.MolAtom;

import com.beldetia.noam.connector.Converter;
import com.beldetia.noam.connector.CoreNoamAtomConversionUtils;
import com.beldetia.noam.model.Atom;
import com.beldetia.noam.model.AtomList;
import com.beldetia.noam.model.AtomNature;
import com.beldetia.noam.model.ChemicalDocument;
import com.beldetia.noam.model.EnhancedStereo;
import com.beldetia.noam.model.EnhancedStereoType;
import com.beldetia.noam.model.LinkNodeMultiplier;
import com.beldetia.noam.model.RadicalCenter;
import com.beldetia.noam.model.atomquery.Aromaticity;
import com.beldetia.noam.model.atomquery.AtomListType;
import com.beldetia.noam.model.atomquery.AtomQueries;
import com.beldetia.noam.model.atomquery.ReactionStereoType;
import com.beldetia.noam.model.elements.Element;
import com.beldetia.noam.model.geom.Point;
import com.beldetia.noam.model.stereo.StereoCenterParity;
import com.beldetia.noam.model.stereo.StereoCenterType;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Atom converter from Noam to Java core.
 */
class AtomConverter implements Converter<Atom, MolAtom> {

    /**
     * Used only to warn about reaction stereo and enhanced stereo types that have no mapping;
     * those queries are then skipped.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(AtomConverter.class);

    /**
     * Read only by setAvailableExtraValueTitles, to look up the extra properties held for each
     * converted atom.
     */
    private final ChemicalDocument noamDocument;

    /**
     * Constructs the converter.
     *
     * @param noamDocument where the converted atom belongs to
     */
    public AtomConverter(final ChemicalDocument noamDocument) {
        this.noamDocument = noamDocument;
    }


    @Override
    public MolAtom convert(final Atom noamAtom) {
        // The element fixes the starting atomic number; convertAtomList may replace it below,
        // after setAlias has already tested it.
        final MolAtom molAtom = CoreNoamAtomConversionUtils.elementToMolAtom(noamAtom.getElement());


        setExtraLabel(molAtom, noamAtom.getExtraLabel());
        setAvailableExtraValueTitles(molAtom, noamAtom);
        molAtom.setCharge(noamAtom.getCharge());
        setMassNo(molAtom, noamAtom.getIsotope());
        setAlias(molAtom, noamAtom.getAlias(), noamAtom.getLabel());
        noamAtom.getAtomList().ifPresent(atomList -> convertAtomList(molAtom, atomList));
        setAtomQueries(molAtom, noamAtom.getQueries());
        noamAtom.getEnhancedStereo().ifPresent(enhanced -> setEnhancedStereo(molAtom, enhanced));
        setAtomMap(molAtom, noamAtom.getAtomMap());
        setImplicitHcount(molAtom, noamAtom.getImplicitHydrogenCount());
        setLocation(molAtom, noamAtom.getLocation());
        setRadicalValue(molAtom, noamAtom.getRadical());
        setStereoCenterType(molAtom, noamAtom.getStereoCenterType());
        setStereoCenterParity(molAtom, noamAtom.getStereoCenterParity());
        setValence(molAtom, noamAtom.getValence());
        noamAtom.getLinkNodeMultiplier().ifPresent(lnmult -> setRepetition(molAtom, lnmult));
        setRgroupAttachmentPointOrder(molAtom, noamAtom.getNature(), noamAtom.getRGroupAttachmentOrder());

        return molAtom;
    }

    /**
     * An empty label leaves the atom's extra label untouched; the value is dereferenced, so the
     * NOAM atom is expected to return a non-null string.
     */
    private static void setExtraLabel(final MolAtom molAtom, final String extra) {
        if (!extra.isEmpty()) {
            molAtom.setExtraLabel(extra);
        }
    }

    /**
     * Copies every key/value pair the document holds for this atom into the atom's properties; an
     * atom with no entries gets none.
     */
    private void setAvailableExtraValueTitles(final MolAtom molAtom, final Atom noamAtom) {
        final Map<String, String> properties = noamDocument.getExtraProperties().getForReferencable(noamAtom);
        properties.forEach((x, y) -> molAtom.putProperty(x, y));
    }

    /**
     * The mass number is written only when the atom does not report a specific isotope symbol, so
     * such an atom keeps the isotope it already has.
     */
    private static void setMassNo(final MolAtom molAtom, final int massNo) {
        if (!molAtom.isSpecIsotopeSymbolUsed()) {
            molAtom.setMassno(massNo);
        }
    }

    /**
     * A non-empty alias is always set. An atom with atomic number 136 that still has no alias then
     * takes the label, so alias "" with label "X" gives alias "X"; other atomic numbers ignore the
     * label.
     */
    private static void setAlias(final MolAtom molAtom, final String alias, final String label) {
        if (null != alias && !alias.isEmpty()) {
            molAtom.setAliasstr(alias);
        }

        if (molAtom.getAtno() == 136 &&
                (molAtom.getAliasstr() == null || molAtom.getAliasstr().isEmpty())) {
            molAtom.setAliasstr(label);
        }
    }

    /**
     * Each query present in the NOAM queries becomes one query property under its own key; absent
     * ones leave the atom unchanged, and aromaticity and reaction stereo go through their own
     * mappers.
     */
    private static void setAtomQueries(final MolAtom molAtom, final AtomQueries queries) {
        queries.getAromaticity().ifPresent(aromaticity -> convertAromaticity(molAtom, aromaticity));
        queries.getConnections().ifPresent(q -> molAtom.setQProp("X", q));
        queries.getDegree().ifPresent(q -> molAtom.setQProp("D", q));
        queries.getHydrogenCount().ifPresent(q -> molAtom.setQProp("H", q));
        queries.getImplicitHydrogenCount().ifPresent(q -> molAtom.setQProp("h", q));
        queries.getRingBondCount().ifPresent(q -> molAtom.setQProp("rb", q));
        queries.getRingCount().ifPresent(q -> molAtom.setQProp("R", q));
        queries.getSmallestRingSize().ifPresent(q -> molAtom.setQProp("r", q));
        queries.getSubstitutionCount().ifPresent(q -> molAtom.setQProp("s", q));
        queries.getUnsaturated().ifPresent(q -> molAtom.setQProp("u", q));
        queries.getReactionStereoType().ifPresent(rst -> resolveReactionStereoQuery(molAtom, rst));
    }

    /**
     * AROMATIC maps to 1 and ALIPHATIC to 2; any other aromaticity value leaves the query
     * aromaticity unset.
     */
    private static void convertAromaticity(final MolAtom molAtom, final Aromaticity aromaticity) {
        if (aromaticity.equals(Aromaticity.AROMATIC)) {
            molAtom.setQueryAromaticity(1);
        } else if (aromaticity.equals(Aromaticity.ALIPHATIC)) {
            molAtom.setQueryAromaticity(2);
        }
    }

    /**
     * ANY_OF sets atomic number 128 and every other list type 129, then the list's elements become
     * an array of atomic numbers in list order; a list of C and N gives [6, 7].
     */
    private static void convertAtomList(final MolAtom molAtom, final AtomList atomList) {
        if (atomList.getType() == AtomListType.ANY_OF) {
            molAtom.setAtno(128);
        } else {
            molAtom.setAtno(129);
        }

        molAtom.setList(convertIntegers(
                atomList.getAtoms().stream()
                        .map(Element::getAtomicNumber)
                        .collect(Collectors.toList())));
    }

    /**
     * Values from 0 to 1023 inclusive are stored; -1 or 1024 leave the atom map unchanged.
     */
    private static void setAtomMap(final MolAtom molAtom, final int value) {
        if (value >= 0 && value <= 1023) {
            molAtom.setAtomMap(value);
        }
    }

    /**
     * Zero and negative counts are skipped, so only a count of at least 1 reaches the atom.
     */
    private static void setImplicitHcount(final MolAtom molAtom, final int implicitHydrogenCount) {
        if (implicitHydrogenCount < 1) {
            return;
        }
        molAtom.setImplicitHcount(implicitHydrogenCount);
    }

    /**
     * A null location leaves the coordinates as they were; otherwise all three coordinates are
     * copied.
     */
    private static void setLocation(final MolAtom molAtom, final Point point) {
        if (null != point) {
            molAtom.setXYZ(point.getX(), point.getY(), point.getZ());
        }
    }

    /**
     * Each type is written with mask 7; UNKNOWN and any unlisted value both write 0, and null
     * writes nothing.
     */
    private static void setStereoCenterType(final MolAtom molAtom, final StereoCenterType stereoCenterType) {
        if (null == stereoCenterType) {
            return;
        }
        switch (stereoCenterType) {
            case ALLENE:
                molAtom.setFlags(2, 7);
                break;

            case TETRAHEDRAL:
                molAtom.setFlags(1, 7);
                break;

            case UNKNOWN:
                molAtom.setFlags(0, 7);
                break;

            default:
                molAtom.setFlags(0, 7);
                break;
        }
    }

    /**
     * EVEN writes 2, ODD 1, UNKNOWN 3 and any unlisted value 0, each with mask 7; null writes
     * nothing.
     */
    private static void setStereoCenterParity(final MolAtom molAtom, final StereoCenterParity stereoCenterParity) {
        if (null == stereoCenterParity) {
            return;
        }
        switch (stereoCenterParity) {
            case EVEN:
                molAtom.setFlags(2, 7);
                break;

            case ODD:
                molAtom.setFlags(1, 7);
                break;


            case UNKNOWN:
                molAtom.setFlags(3, 7);
                break;


            default:
                molAtom.setFlags(0, 7);
                break;
        }
    }

    /**
     * A null valence is passed on as -1; any other value is unboxed and passed unchanged.
     */
    private static void setValence(final MolAtom molAtom, final Integer valence) {
        molAtom.setValenceProp(null == valence ? -1 : valence);
    }

    /**
     * Both bounds are copied without checks; convert calls this only when the atom has a link node
     * multiplier.
     */
    private static void setRepetition(final MolAtom molAtom, final LinkNodeMultiplier repetitions) {
        molAtom.setMinRepetitions(repetitions.getMin());
        molAtom.setMaxRepetitions(repetitions.getMax());

    }

    /**
     * The order is written only for atoms whose nature is ATTACHMENT_POINT; for any other nature
     * it is ignored.
     */
    private static void setRgroupAttachmentPointOrder(final MolAtom molAtom, final AtomNature nature,
                                                      final int order) {
        if (AtomNature.ATTACHMENT_POINT == nature) {
            molAtom.setRgroupAttachmentPointOrder(order);
        }
    }

    /**
     * Each named radical maps to the core radical of the same name; null writes nothing and an
     * unlisted value resets to NO_RADICAL.
     */
    private static void setRadicalValue(final MolAtom molAtom, final RadicalCenter radicalCenter) {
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
     * RETENTION writes 2 and INVERSION 1; any other type is logged as a warning and leaves the
     * atom unchanged.
     */
    private static void resolveReactionStereoQuery(final MolAtom molAtom, final ReactionStereoType type) {
        switch (type) {
            case RETENTION:
                molAtom.setReactionStereo(2);
                break;

            case INVERSION:
                molAtom.setReactionStereo(1);
                break;

            default:
                LOGGER.warn("Unknown reaction stereo type: {}. Query is not processed.", type);
        }
    }

    /**
     * AND and OR take group types 3 and 2, each with a group number that defaults to 1 when no
     * grouping id is present; ABSOLUTE writes type 1 and no group number; other types are only
     * logged.
     */
    private static void setEnhancedStereo(final MolAtom molAtom, final EnhancedStereo enhancedStereo) {
        final EnhancedStereoType enhancedStereoType = enhancedStereo.getType();
        final Optional<Integer> groupNumber = enhancedStereo.getGroupingId();
        switch (enhancedStereoType) {
            case AND:
                molAtom.setStereoGroupType(3);
                molAtom.setStereoGroupNumber(groupNumber.orElse(1).intValue());
                break;

            case OR:
                molAtom.setStereoGroupType(2);
                molAtom.setStereoGroupNumber(groupNumber.orElse(1).intValue());
                break;

            case ABSOLUTE:
                molAtom.setStereoGroupType(1);
                break;

            default:
                LOGGER.warn("Query is not processed, since the query (enhanced stereo) type {} is not known.",
                        enhancedStereoType);
        }
    }

    /**
     * Unboxes the list into an array of the same size, walking the iterator once so elements keep
     * their order; an empty list gives an empty array.
     */
    private static int[] convertIntegers(final List<Integer> integers) {
        final int[] ret = new int[integers.size()];
        final Iterator<Integer> iterator = integers.iterator();
        for (int i = 0; i < ret.length; i++) {
            ret[i] = iterator.next();
        }
        return ret;
    }
}
