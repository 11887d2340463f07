/*
 * Turns a CCL bond into a NOAM bond. invert first makes sure both end atoms are in the shared atom
 * map, inverting any that are missing, then creates the bond with a position-based id and a type
 * read from the CCL bond type and its flag bits. Cis/trans stereo is then set from the flag bits,
 * and a color from the bond's set in the CCL document is recorded in the chemical document's
 * display properties.
 */
package com.beldetia.noam.connector.inverters;

import beldetia.core.calculations.Parity;
import beldetia.struc.MDocument;
import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;

import com.beldetia.noam.connector.Inverter;
import com.beldetia.noam.model.Atom;
import com.beldetia.noam.model.Bond;
import com.beldetia.noam.model.BondType;
import com.beldetia.noam.model.ChemicalDocument;
import com.beldetia.noam.model.display.BondDisplayProperties;
import com.beldetia.noam.model.stereo.StereoCenterBondType;

import java.awt.Color;
import java.util.Map;

class BondInverter implements Inverter<MolBond, Bond> {

    /**
     * Maps CCL atoms to their NOAM atoms; it is passed in and filled here, so an atom shared by
     * several bonds is inverted once and every bond uses the same NOAM atom.
     */
    private final Map<MolAtom, Atom> atomStore;
    private final ChemicalDocument chemicalDocument;
    private final MDocument cclDocument;
    private final Parity parityModule;

    public BondInverter(ChemicalDocument document, MDocument cclDocument, Parity parityModule, Map<MolAtom, Atom> atomStore) {
        this.chemicalDocument = document;
        this.cclDocument = cclDocument;
        this.parityModule = parityModule;
        this.atomStore = atomStore;
    }


    @Override
    public Bond invert(MolBond source) {
        // A new AtomInverter is made for each bond, on the same documents and parity module.
        AtomInverter atomInverter = new AtomInverter(chemicalDocument, cclDocument, parityModule);

        if (!atomStore.containsKey(source.getAtom1())) {
            atomStore.put(source.getAtom1(), atomInverter.invert(source.getAtom1()));
        }

        if (!atomStore.containsKey(source.getAtom2())) {
            atomStore.put(source.getAtom2(), atomInverter.invert(source.getAtom2()));
        }

        // The id is "b" plus the 1-based position in the parent, e.g. "b4" for index 3; without a
        // parent the hash code is kept.
        String referenceId = String.valueOf(source.hashCode());

        if (source.getParent() != null) {
            referenceId = "b" + (source.getParent().indexOf(source) + 1);
        }

        Bond bond = COMPONENT_FACTORY.createBond(referenceId, atomStore.get(source.getAtom1()), atomStore.get(source.getAtom2()), getBondType(source));
        setStereo(source, bond);
        convertBondColor(source, bond);

        return bond;
    }

    private void setStereo(MolBond source, Bond bond) {
        // cis/trans stereo flag bits
        switch (source.getFlags() & 0x1c0) {
            case 64:
                bond.setStereoCenterType(StereoCenterBondType.TRANS);
                break;
            case 128:
                bond.setStereoCenterType(StereoCenterBondType.CIS);
                break;
            case 192:
                bond.setStereoCenterType(StereoCenterBondType.CIS_OR_TRANS);
                break;
            case 256:
                bond.setStereoCenterType(StereoCenterBondType.UNKNOWN);
                break;
            default:
                bond.setStereoCenterType(StereoCenterBondType.NONE);
        }
    }

    private BondType getBondType(MolBond source) {
        BondType type = BondType.SINGLE;
        switch (source.getBondType()) {
            case SINGLE:
                // Wedge bits: 0x10 alone gives UP, 0x20 alone DOWN, both together UP_OR_DOWN; a
                // single bond with neither stays SINGLE.
                if ((source.getFlags() & 0x10) != 0 && (source.getFlags() & 0x20) == 0) {
                    type = BondType.UP;
                } else if ((source.getFlags() & 0x20) != 0 && (source.getFlags() & 0x10) == 0) {
                    type = BondType.DOWN;
                } else if ((source.getFlags() & 0x30) != 0) {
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
                // A double bond with both cis and trans bits set, value 192, is typed
                // CIS_OR_TRANS; any other double bond is DOUBLE.
                if ((source.getFlags() & 0x1c0) == 192) {
                    type = BondType.CIS_OR_TRANS;
                } else {
                    type = BondType.DOUBLE;
                }
                break;
            case DOUBLE_OR_AROMATIC:
                type = BondType.DOUBLE_OR_AROMATIC;
                break;
            case TRIPLE:
                type = BondType.TRIPLE;
                break;
            case COORDINATE:
                type = BondType.COORDINATE;
                break;
            case AROMATIC:
                type = BondType.AROMATIC;
                break;
            case ANY:
                type = BondType.ANY;
                break;
            // Unlisted bond types keep the SINGLE default.
            default:
                break;
        }
        return type;
    }

    private void convertBondColor(MolBond cclBond, Bond bond) {
        int setSeq = cclBond.getSetSeq();
        BondDisplayProperties bondDisplayProperties = chemicalDocument.getDisplayProperties().getBondDisplayProperties();
        // A set without a color leaves the bond uncolored; only the red, green and blue parts are
        // copied.
        Color setColor = cclDocument.getBondSetColor(setSeq);
        if (setColor != null) {
            com.beldetia.noam.model.graphical.Color color = new com.beldetia.noam.model.graphical.Color(setColor.getRed(), setColor.getGreen(), setColor.getBlue());
            bondDisplayProperties.setBondColor(bond, color);
        }
    }

}
