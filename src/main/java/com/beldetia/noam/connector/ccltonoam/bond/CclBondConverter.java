/*
 * Converts one MolBond into a NOAM Bond, first recording both end atoms in the shared
 * CclConverterMediator so the bond can link to their converted counterparts. The bond is created
 * from an id, the two looked-up atoms and a type derived from the bond type and stereo flags.
 * Further steps copy the bond set's colour and thickness, the drawing style, arbitrary properties
 * and query settings; display values go into the document's BondDisplayProperties, which is cached
 * at construction. The source's integer flag word is decoded by bit masks: 0x30 for up/down
 * stereo, 0x1C0 for double-bond geometry, and 0x200, 0xC00 and 0xF000 for query fields.
 */
package com.beldetia.noam.connector.ccltonoam.bond;

import beldetia.struc.MolBond;

import com.beldetia.noam.connector.Converter;
import com.beldetia.noam.connector.ccltonoam.CclAtomConverter;
import com.beldetia.noam.connector.ccltonoam.CclConverterMediator;
import com.beldetia.noam.model.Bond;
import com.beldetia.noam.model.BondType;
import com.beldetia.noam.model.bondquery.BondQueries;
import com.beldetia.noam.model.bondquery.ReactingCenterType;
import com.beldetia.noam.model.bondquery.Topology;
import com.beldetia.noam.model.display.BondAlignment;
import com.beldetia.noam.model.display.BondDisplayProperties;
import com.beldetia.noam.model.display.BondStyle;
import com.beldetia.noam.model.extra.ExtraProperties;
import com.beldetia.noam.model.internal.DefaultComponentFactory;
import com.beldetia.noam.tools.marvin.Dimension;

import java.awt.Color;
import java.util.Optional;

public class CclBondConverter implements Converter<MolBond, Bond> {

    private final CclConverterMediator mediator;
    /**
     * Read once from the mediator's NOAM document, so that document must already be set when the
     * converter is built.
     */
    private final BondDisplayProperties bondDisplayProperties;

    public CclBondConverter(CclConverterMediator mediator) {
        this.mediator = mediator;
        this.bondDisplayProperties = mediator.getNoamDocument().getDisplayProperties().getBondDisplayProperties();
    }

    @Override
    public Bond convert(MolBond source) {
        // A new atom converter is made for each bond, and both atoms are converted and registered
        // again even if an earlier bond already did so.
        CclAtomConverter cclAtomConverter = new CclAtomConverter(mediator);

        mediator.add(source.getAtom1(), cclAtomConverter.convert(source.getAtom1()));
        mediator.add(source.getAtom2(), cclAtomConverter.convert(source.getAtom2()));

        // This hash-based id is the fallback for a bond with no parent. With a parent, the id is
        // the bond's 1-based position; for example, index 0 gives "b1".
        String referenceId = String.valueOf(source.hashCode());
        if (source.getParent() != null) {
            referenceId = "b" + (source.getParent().indexOf(source) + 1);
        }

        // The atoms are fetched back from the mediator, so the add calls above must come first.
        Bond bond =
                DefaultComponentFactory.INSTANCE.createBond(referenceId,
                        mediator.get(source.getAtom1()),
                        mediator.get(source.getAtom2()),
                        getBondType(source));

        convertBondColor(source, bond);

        convertThickness(source, bond);

        convertStyle(source, bond);

        convertExtraProperties(source, bond);

        convertQueries(source, bond);

        return bond;
    }

    private void convertQueries(MolBond source, Bond bond) {
        BondQueries noamBondQueries = bond.getQueries();
        int cclBondFlags = source.getFlags();

        // Bit 0x200 alone decides stereo care, which is always written, true or false. The
        // reacting-center and topology fields change only when their bits decode to a known value.
        noamBondQueries.setStereoCare((cclBondFlags & 0x200) != 0);

        convertReactingCenterType(cclBondFlags).ifPresent(noamBondQueries::setReactingCenterType);
        convertTopology(cclBondFlags).ifPresent(noamBondQueries::setTopology);
    }

    private Optional<Topology> convertTopology(int cclBondFlags) {
        Optional<Topology> optionalTopology;
        // Only 0x400 (1024) gives IN_RING and only 0x800 (2048) gives IN_CHAIN; with both bits set
        // (0xC00) or neither, the result is empty.
        int topologyFlags = cclBondFlags & 0xC00;
        switch (topologyFlags) {
            case 1024:
                optionalTopology = Optional.of(Topology.IN_RING);
                break;
            case 2048:
                optionalTopology = Optional.of(Topology.IN_CHAIN);
                break;
            default:
                optionalTopology = Optional.empty();
                break;
        }
        return optionalTopology;
    }

    private Optional<ReactingCenterType> convertReactingCenterType(int cclBondFlags) {
        Optional<ReactingCenterType> optionalReactingCenter;
        // Masked values 0x1000 through 0x6000 map to the six types; 0 and 0x7000 or above give
        // empty. For example, flags 0x2C00 mask to 0x2000 (8192), which gives MAKE_OR_BREAK.
        int rcFlags = cclBondFlags & 0xF000;
        switch (rcFlags) {
            case 4096:
                optionalReactingCenter = Optional.of(ReactingCenterType.REACTING_CENTER);
                break;
            case 8192:
                optionalReactingCenter = Optional.of(ReactingCenterType.MAKE_OR_BREAK);
                break;
            case 12288:
                optionalReactingCenter = Optional.of(ReactingCenterType.CHANGE);
                break;
            case 16384:
                optionalReactingCenter = Optional.of(ReactingCenterType.MAKE_AND_CHANGE);
                break;
            case 20480:
                optionalReactingCenter = Optional.of(ReactingCenterType.NOT_CENTER);
                break;
            case 24576:
                optionalReactingCenter = Optional.of(ReactingCenterType.NO_CHANGE);
                break;
            default:
                optionalReactingCenter = Optional.empty();
                break;
        }
        return optionalReactingCenter;
    }

    private void convertThickness(MolBond source, Bond bond) {
        int seq = source.getSetSeq();
        // Set 0 is skipped, and a NaN thickness from the document also leaves the bond unchanged.
        if (seq == 0) {
            return;
        }
        double thickness = mediator.getCclDocument().getBondSetThickness(seq);
        if (!Double.isNaN(thickness)) {
            // The set thickness is multiplied by DEFAULT_SCALE and divided by CC_LENGTH before it
            // is stored.
            bondDisplayProperties.setBondThickness(bond, thickness * Dimension.DEFAULT_SCALE / Dimension.CC_LENGTH);
        }
    }

    private void convertStyle(MolBond source, Bond bond) {
        int flags = source.getFlags();
        int stereoFlags = flags & 0x30;
        BondStyle style = null;

        // Bold takes priority over hashed, and both take priority over the stereo bits. These 0x30
        // bits are read for every bond type here, unlike getBondType, which uses them only for
        // SINGLE.
        if (source.isBold()) {
            style = BondStyle.BOLD;
        }
        else if (source.isHashed()) {
            style = BondStyle.HASHED;
        }
        else if (stereoFlags == 48) {
            style = BondStyle.UP_OR_DOWN;
        }
        else if (stereoFlags == 32) {
            style = BondStyle.DOWN;
        }
        else if (stereoFlags == 16) {
            style = BondStyle.UP;
        }

        // When nothing matched, no style is set for the bond.
        if (style != null) {
            bondDisplayProperties.setBondStyle(bond, style);
        }
    }

    /**
     * Package-private and static, so it can be called without a converter instance. Source types
     * not listed fall to the default branch and give SINGLE.
     */
    static BondType getBondType(MolBond source) {
        BondType type = BondType.SINGLE;
        switch (source.getBondType()) {
            case SINGLE:
                // Exactly 0x10 gives UP and exactly 0x20 gives DOWN; the third branch is reached
                // only when both bits are set, which gives UP_OR_DOWN.
                if ((source.getFlags() & 0x10) != 0 && ((source.getFlags() & 0x20) == 0)) {
                    type = BondType.UP;
                }
                else if ((source.getFlags() & 0x20) != 0 && ((source.getFlags() & 0x10) == 0)) {
                    type = BondType.DOWN;
                }
                else if ((source.getFlags() & 0x30) != 0) {
                    type = BondType.UP_OR_DOWN;
                }
                break;
            case SINGLE_OR_AROMATIC:
                type = BondType.SINGLE_OR_AROMATIC;
                break;
            case SINGLE_OR_DOUBLE:
                type = BondType.SINGLE_OR_DOUBLE;
                break;
            case DOUBLE:
                // Masks bits 0x40, 0x80 and 0x100: 0xC0 (192) alone gives CIS_OR_TRANS and 0x100
                // (256) alone gives CIS_TRANS_OR_UNSPECIFIED. Any other mix, such as 0x1C0, stays
                // DOUBLE.
                if ((source.getFlags() & 0x1C0) == 192) {
                    type = BondType.CIS_OR_TRANS;
                }
                else if ((source.getFlags() & 0x1C0) == 256) {
                    type = BondType.CIS_TRANS_OR_UNSPECIFIED;
                }
                else {
                    type = BondType.DOUBLE;
                }
                break;
            case DOUBLE_OR_AROMATIC:
                type = BondType.DOUBLE_OR_AROMATIC;
                break;
            case TRIPLE:
                type = BondType.TRIPLE;
                break;
            case AROMATIC:
                type = BondType.AROMATIC;
                break;
            case ANY:
                type = BondType.ANY;
                break;
            case COORDINATE:
                type = BondType.COORDINATE;
                break;
            default:
                break;
        }
        return type;
    }

    private void convertBondColor(MolBond cclBond, Bond bond) {
        // Unlike thickness, there is no set-0 check here; a null colour from the document means no
        // colour is set.
        int setSeq = cclBond.getSetSeq();
        Color setColor = mediator.getCclDocument().getBondSetColor(setSeq);
        if (setColor != null) {
            // Written fully qualified because java.awt.Color is imported under the same simple
            // name. Only red, green and blue are copied, so any alpha is not carried over.
            com.beldetia.noam.model.graphical.Color color =
                    new com.beldetia.noam.model.graphical.Color(setColor.getRed(), setColor.getGreen(), setColor.getBlue());
            bondDisplayProperties.setBondColor(bond, color);
        }
    }


    private void convertExtraProperties(MolBond source, Bond bond) {
        ExtraProperties props = mediator.getNoamDocument().getExtraProperties(bond);
        source.propertySet().forEach(entry -> {
            // special cases
            String key = entry.getKey();
            // Every property value is stored as its toString text.
            String value = entry.getValue().toString();
            // The alignment key is matched ignoring case. Its trimmed value is parsed into the
            // bond's display alignment instead of being kept as an extra property.
            if ("graphicalMarvinProperty::BondAlignment".equalsIgnoreCase(key)) {
                bondDisplayProperties.setBondAlignment(bond, BondAlignment.valueOfMrvString(value.trim()));
            }
            else {
                // default case
                props.add(key, value);
            }
        });
    }

}
