/*
 * Maps a MolBond's bond type and flag bits to a Noam BondType, falling back to SINGLE for any type
 * not listed. Single and double bonds are refined by flag bits; every other listed type maps one
 * to one.
 */
package com.beldetia.noam.connector.ccltonoam;

import beldetia.struc.MolBond;

import com.beldetia.noam.model.BondType;

/**
 * Helper class to convert {@link MolBond} bond types to Noam bond types.
 *
 */
public class BondTypeConverter {

    public static BondType getBondType(MolBond source) {
        BondType type = BondType.SINGLE;
        switch (source.getBondType()) {
            case SINGLE:
                // Only bit 0x10 set gives UP, only 0x20 gives DOWN, both give UP_OR_DOWN (flags
                // 0x30 fails the first two tests and passes the third), and neither leaves SINGLE.
                if (((source.getFlags() & 0x10) != 0)
                    && ((source.getFlags() & 0x20) == 0)) {
                    type = BondType.UP;
                } else if (((source.getFlags() & 0x20) != 0)
                            && ((source.getFlags() & 0x10) == 0)) {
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
                // The three bits of 0x1c0 are compared as a group: exactly 0x40 and 0x80 (192)
                // gives CIS_OR_TRANS, exactly 0x100 (256) gives CIS_TRANS_OR_UNSPECIFIED, and any
                // other pattern, such as all three (448), gives DOUBLE.
                if ((source.getFlags() & 0x1c0) == 192) {
                    type = BondType.CIS_OR_TRANS;
                } else if ((source.getFlags() & 0x1c0) == 256) {
                    type = BondType.CIS_TRANS_OR_UNSPECIFIED;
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
}
