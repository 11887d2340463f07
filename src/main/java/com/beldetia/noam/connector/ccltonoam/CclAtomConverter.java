/*
 * Builds a NOAM atom from one CCL atom. convert creates the atom with an id and an element, then
 * copies charge, isotope, alias or homology, atom list, query features, enhanced and reaction
 * stereo, atom map, hydrogens, coordinates, radicals, stereo center and parity, valence, link node
 * repeats and special labels, and finally color and font. Data the NOAM atom does not hold itself
 * is written into the chemical document shared through the mediator, keyed by the new atom: extra
 * properties, custom numbers, charge location, stereo and display settings. The CCL document is
 * only read, to look up the color and font of the atom's set.
 */
package com.beldetia.noam.connector.ccltonoam;

import beldetia.core.calculations.Parity;
import beldetia.enumeration.homology.HomologyUtil;
import beldetia.struc.MDocument;
import beldetia.struc.MolAtom;
import beldetia.struc.graphics.MFont;

import com.beldetia.noam.connector.Converter;
import com.beldetia.noam.connector.MarvinProperty;
import com.beldetia.noam.model.Atom;
import com.beldetia.noam.model.AtomList;
import com.beldetia.noam.model.ChemicalDocument;
import com.beldetia.noam.model.EnhancedStereo;
import com.beldetia.noam.model.EnhancedStereoType;
import com.beldetia.noam.model.LinkNodeMultiplier;
import com.beldetia.noam.model.RadicalCenter;
import com.beldetia.noam.model.atomquery.Aromaticity;
import com.beldetia.noam.model.atomquery.AtomListType;
import com.beldetia.noam.model.atomquery.AtomQueries;
import com.beldetia.noam.model.atomquery.ReactionStereoType;
import com.beldetia.noam.model.display.AtomDisplayProperties;
import com.beldetia.noam.model.display.CustomAtomNumber;
import com.beldetia.noam.model.display.NoamFont;
import com.beldetia.noam.model.elements.Element;
import com.beldetia.noam.model.elements.ElementEnum;
import com.beldetia.noam.model.geom.Point;
import com.beldetia.noam.model.geom.PointFactory;
import com.beldetia.noam.model.homology.HomologyName;
import com.beldetia.noam.model.internal.DefaultComponentFactory;
import com.beldetia.noam.model.stereo.StereoCenterParity;
import com.beldetia.noam.model.stereo.StereoCenterType;
import com.beldetia.noam.model.stereo.StereoChemistry;

import java.awt.Color;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Converts one atom per call and keeps no state between calls beyond the two documents it holds.
 */
public class CclAtomConverter implements Converter<MolAtom, Atom> {

    /**
     * Target document; each call adds entries for the new atom to its extra properties, display
     * and stereo maps.
     */
    private ChemicalDocument chemicalDocument;
    /**
     * Source document, read only for the color and font of an atom set.
     */
    private final MDocument cclDocument;

    /**
     * Both documents come from the mediator, so every converter built on the same mediator writes
     * into one target.
     */
    public CclAtomConverter(CclConverterMediator mediator) {
        this.chemicalDocument = mediator.getNoamDocument();
        this.cclDocument = mediator.getCclDocument();
    }

    /**
     * The id comes from getReferenceId, e.g. "a3" for the third atom of its molecule, and the
     * element from the shared element mapping. The label overrides for special atomic numbers run
     * after the alias step, and color and font run last.
     */
    @Override
    public Atom convert(MolAtom source) {
        Atom atom = DefaultComponentFactory.INSTANCE.createAtom(getReferenceId(source), CclConverterUtil.INSTANCE.toElement(source));

        atom.setExtraLabel(source.getExtraLabel());
        // Every property value is stored through toString(), so the type of the value is not kept.
        // AtomNumbering becomes the custom atom number, and the CCL graphical keys are dropped.
        source.propertyKeySet().stream().filter(x -> !"AtomNumbering".equals(x) && !MarvinProperty.isOf(x))
                .forEach(x -> chemicalDocument.getExtraProperties(atom).add(x, source.getProperty(x).toString()));
        // A present AtomNumbering value becomes the number shown for the atom instead of an extra
        // property.
        Optional.ofNullable(source.getProperty("AtomNumbering")).ifPresent(x -> chemicalDocument.getCustomDisplayProperties()
                .setCustomAtomNumber(atom, new CustomAtomNumber(x.toString())));
        atom.setCharge(source.getCharge());
        convertChargeAngle(source, atom);
        // The mass number is copied only when no special isotope symbol is in use; 0 means none.
        if (!source.isSpecIsotopeSymbolUsed() && source.getMassno() != 0) {
            atom.setIsotope(source.getMassno());
        }
        convertAlias(source, atom);
        convertAtomList(source, atom);

        AtomQueries queries = atom.getQueries();
        convertAromaticity(source.getQueryAromaticity(), queries);
        convertEnhancedStereo(source, atom);
        convertQueryProperties(source, atom.getQueries());
        convertReactionStereo(source.getReactionStereo(), queries);

        // Atom map 0 means unmapped and leaves the NOAM value unset.
        if (source.getAtomMap() != 0) {
            atom.setAtomMap(source.getAtomMap());
        }
        atom.setImplicitHydrogenCount(source.getImplicitHcount());
        // All three coordinates are copied as they are.
        atom.setLocation(new PointFactory().create(source.getX(), source.getY(), source.getZ()));

        convertRadicals(source, atom);
        convertStereo(source, atom);

        // A valence property of -1 means none is set and becomes null; any other value, including
        // 0, is copied.
        if (-1 == source.getValenceProp()) {
            atom.setValence(null);
        } else {
            atom.setValence(source.getValenceProp());
        }

        // A link node needs both repeat bounds to be non-zero, e.g. 1..3 gives a multiplier and
        // 0..3 gives none.
        if (source.getMinRepetitions() != 0 && source.getMaxRepetitions() != 0) {
            atom.setLinkNodeMultiplier(new LinkNodeMultiplier(source.getMinRepetitions(), source.getMaxRepetitions()));
        }

        if (source.getAtno() == 134) {//pseudo label
            atom.overrideLabel(source.getAtomSymbol(8, -1, null, null));
        }

        if (source.getAtno() == 138) {//R-group attachment
            atom.setRGroupAttachmentOrder(source.getRgroupAttachmentPointOrder());
        }

        // The label first takes the CCL symbol; when the element mapping gave HOMOLOGY_GROUP it is
        // replaced by the standard name of the alias, so the second override wins.
        if (source.getAtno() == 136) {//homology group
            atom.overrideLabel(source.getSymbol());
            if (atom.getElement() == ElementEnum.HOMOLOGY_GROUP) {
                atom.overrideLabel(HomologyUtil.getStandardHomologyName(source.getAliasstr()));
            }
        }

        // Color and font are both looked up by the atom's set number in the CCL document.
        convertAtomColor(source, atom);
        convertAtomFont(source, atom);

        return atom;
    }


    /**
     * Query aromaticity 1 gives AROMATIC and 2 gives ALIPHATIC; any other value leaves the query
     * unchanged.
     */
    private void convertAromaticity(int aromaticity, AtomQueries queries) {
        if (aromaticity == 2) {
            queries.setAromaticity(Aromaticity.ALIPHATIC);
        }
        if (aromaticity == 1) {
            queries.setAromaticity(Aromaticity.AROMATIC);
        }
    }

    /**
     * Atomic number 129 builds a NONE_OF list and 128 an ANY_OF list from the listed elements; any
     * other atom gets no list.
     */
    private void convertAtomList(MolAtom source, Atom atom) {
        if (source.getAtno() == 129) {
            AtomList atomList = new AtomList(AtomListType.NONE_OF, this.getAtomListElements(source));
            atom.setAtomList(atomList);
        }
        if (source.getAtno() == 128) {
            AtomList atomList = new AtomList(AtomListType.ANY_OF, this.getAtomListElements(source));
            atom.setAtomList(atomList);
        }
    }

    /**
     * Stereo group type 1 is absolute and carries no group id; 3 is AND and any other positive
     * type is OR, both with the group number, e.g. type 2 in group 5 gives OR with id 5. Zero or
     * negative types set nothing.
     */
    private void convertEnhancedStereo(MolAtom source, Atom atom) {
        int enhancedStereoType = source.getStereoGroupType();
        if (enhancedStereoType > 0) {
            if (enhancedStereoType == 1) {
                atom.setEnhancedStereo(new EnhancedStereo(EnhancedStereoType.ABSOLUTE));
            } else {
                int enhancedStereoGroup = source.getStereoGroupNumber();

                EnhancedStereoType type = null;

                if (enhancedStereoType == 3) {
                    type = EnhancedStereoType.AND;
                } else {
                    type = EnhancedStereoType.OR;
                }
                EnhancedStereo enhancedStereo = new EnhancedStereo(type);
                enhancedStereo.setGroupingId(enhancedStereoGroup);
                atom.setEnhancedStereo(enhancedStereo);
            }
        }
    }

    /**
     * Each query property name picks one setter and reads its value as an int; "u" only marks the
     * atom unsaturated without reading a value, and unknown names are skipped.
     */
    private void convertQueryProperties(MolAtom source, AtomQueries queries) {
        if (source.hasQProps()) {
            for (String qProp : source.getQPropNameSet()) {
                switch (qProp) {
                    case "D":
                        queries.setDegree(source.getQPropAsInt(qProp));
                        break;
                    case "h":
                        queries.setImplicitHydrogenCount(source.getQPropAsInt(qProp));
                        break;
                    case "H":
                        queries.setHydrogenCount(source.getQPropAsInt(qProp));
                        break;
                    case "r":
                        queries.setSmallestRingSize(source.getQPropAsInt(qProp));
                        break;
                    case "R":
                        queries.setRingCount(source.getQPropAsInt(qProp));
                        break;
                    case "rb":
                        queries.setRingBondCount(source.getQPropAsInt(qProp));
                        break;
                    case "s":
                        queries.setSubstitutionCount(source.getQPropAsInt(qProp));
                        break;
                    case "u":
                        queries.setUnsaturated(true);
                        break;
                    case "X":
                        queries.setConnections(source.getQPropAsInt(qProp));
                        break;
                }
            }
        }

    }

    /**
     * Each atomic number goes through a temporary MolAtom so it reuses the same element mapping.
     * Collecting into an ordered Set merges duplicates and keeps list order.
     */
    private Set<Element> getAtomListElements(MolAtom source) {
        return Arrays.stream(source.getList()).mapToObj(atomicNumber -> CclConverterUtil.INSTANCE.toElement(new MolAtom(atomicNumber))).collect(Collectors.toCollection(LinkedHashSet::new));
    }

    /**
     * A Parity module is built over the atom's parent molecule for each atom. The chirality value
     * sets the center type: 0 gives none, up to 128 tetrahedral, anything above that allene.
     */
    private void convertStereo(MolAtom source, Atom atom) {
        Parity parityModule = new Parity(source.getParent());
        StereoChemistry stereoChemistry = chemicalDocument.getStereoChemistry();
        int centerType = parityModule.getChirality(source);

        if (centerType == 0) {
            stereoChemistry.setStereoCenterType(atom, StereoCenterType.NONE);
        } else if (centerType <= 128) {
            stereoChemistry.setStereoCenterType(atom, StereoCenterType.TETRAHEDRAL);
        } else {
            stereoChemistry.setStereoCenterType(atom, StereoCenterType.ALLENE);
        }


        // Parity 1 is odd and 2 even; parity 3 resets both the center type and the parity to NONE,
        // overriding the type set above. Other values set no parity.
        int parityType = parityModule.getParity(source);

        if (parityType == 0) {
            stereoChemistry.setParity(atom, StereoCenterParity.NONE);
        } else if (parityType == 1) {
            stereoChemistry.setParity(atom, StereoCenterParity.ODD);

        } else if (parityType == 2) {
            stereoChemistry.setParity(atom, StereoCenterParity.EVEN);
        } else if (parityType == 3) {
            stereoChemistry.setStereoCenterType(atom, StereoCenterType.NONE);
            stereoChemistry.setParity(atom, StereoCenterParity.NONE);
        }
    }

    /**
     * Each CCL radical maps to the NOAM center of the same name; any other value, including no
     * radical, gives NONE.
     */
    private void convertRadicals(MolAtom source, Atom atom) {
        switch (source.getRadicalValue()) {

            case MONOVALENT:
                atom.setRadical(RadicalCenter.MONOVALENT);
                break;
            case DIVALENT:
                atom.setRadical(RadicalCenter.DIVALENT);
                break;
            case DIVALENT_SINGLET:
                atom.setRadical(RadicalCenter.DIVALENT_SINGLET);
                break;
            case DIVALENT_TRIPLET:
                atom.setRadical(RadicalCenter.DIVALENT_TRIPLET);
                break;
            case TRIVALENT:
                atom.setRadical(RadicalCenter.TRIVALENT);
                break;
            case TRIVALENT_DOUBLET:
                atom.setRadical(RadicalCenter.TRIVALENT_DOUBLET);
                break;
            case TRIVALENT_QUARTET:
                atom.setRadical(RadicalCenter.TRIVALENT_QUARTET);
                break;
            default:
                atom.setRadical(RadicalCenter.NONE);
                break;
        }
    }

    /**
     * Ids are "a" plus the 1-based position in the parent, e.g. index 0 gives "a1"; an atom
     * without a parent falls back to its hash code, which need not be unique.
     */
    private String getReferenceId(MolAtom source) {
        if (source.getParent() != null) {
            return "a" + (source.getParent().indexOf(source) + 1);
        }
        return String.valueOf(source.hashCode());
    }

    /**
     * The charge angle, in radians, becomes the charge location on the unit circle around the
     * atom, e.g. pi/2 gives (0, 1). An unset angle gives no location.
     */
    private void convertChargeAngle(MolAtom source, Atom atom) {
        double angle = source.getChargeAngle();
        if (!Double.isNaN(angle)) {
            chemicalDocument.getCustomDisplayProperties()
                    .setChargeLocation(atom, new Point(Math.cos(angle), Math.sin(angle), 0));
        }
    }

    /**
     * The alias of a homology group is its label (set in convert), and its homology when it names
     * one. Any other non-empty alias is kept.
     */
    private void convertAlias(MolAtom source, Atom atom) {
        String alias = source.getAliasstr();
        if (source.getAtno() == 136) {
            String standardName = HomologyUtil.getStandardHomologyName(alias);
            Arrays.stream(HomologyName.values()).filter(name -> name.name().equalsIgnoreCase(standardName))
                    .findFirst().ifPresent(atom::setHomology);
        } else if (alias != null && !alias.isEmpty()) {
            atom.setAlias(alias);
        }
    }

    /**
     * Reaction stereo 1 is an inversion and 2 a retention; other values set nothing.
     */
    private void convertReactionStereo(int reactionStereo, AtomQueries queries) {
        if (reactionStereo == 1) {
            queries.setReactionStereoType(ReactionStereoType.INVERSION);
        }
        if (reactionStereo == 2) {
            queries.setReactionStereoType(ReactionStereoType.RETENTION);
        }
    }

    /**
     * Nothing is set when the set has no color; only the red, green and blue parts are copied, so
     * alpha is dropped.
     */
    private void convertAtomColor(MolAtom cclAtom, Atom atom) {
        int setSeq = cclAtom.getSetSeq();
        AtomDisplayProperties atomDisplayProperties = chemicalDocument.getDisplayProperties().getAtomDisplayProperties();
        Color setColor = cclDocument.getAtomSetColor(setSeq);
        if (setColor != null) {
            com.beldetia.noam.model.graphical.Color color = new com.beldetia.noam.model.graphical.Color(setColor.getRed(), setColor.getGreen(), setColor.getBlue());
            atomDisplayProperties.setAtomColor(atom, color);
        }
    }

    /**
     * The individual font is switched on first, and the font is filled only if getAtomFont then
     * returns one; a set without a font changes nothing.
     */
    private void convertAtomFont(MolAtom cclAtom, Atom atom) {
        int setSeq = cclAtom.getSetSeq();
        AtomDisplayProperties atomDisplayProperties = chemicalDocument.getDisplayProperties().getAtomDisplayProperties();
        MFont mFont = cclDocument.getAtomSetFont(setSeq);
        if (mFont != null) {
            atomDisplayProperties.toggleIndividualAtomFont(atom, true);
            Optional<NoamFont> fontOpt = atomDisplayProperties.getAtomFont(atom);
            fontOpt.ifPresent(font -> convertFont(mFont, font));
        }
    }

    private void convertFont(MFont mFont, NoamFont font) {
        font.setFontFamily(mFont.getFamily());
        // The size is truncated to a whole number, e.g. 10.7 becomes 10.
        font.setSize((int) mFont.getSizeDouble());
        font.setItalic(mFont.isItalic());
        font.setBold(mFont.isBold());
    }
}
