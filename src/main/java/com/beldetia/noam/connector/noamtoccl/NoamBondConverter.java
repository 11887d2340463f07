package com.beldetia.noam.connector.noamtoccl;

import beldetia.struc.MolBond;

import com.beldetia.noam.connector.Converter;
import com.beldetia.noam.model.Bond;
import com.beldetia.noam.model.BondType;
import com.beldetia.noam.model.bondquery.BondQueries;
import com.beldetia.noam.model.bondquery.ReactingCenterType;
import com.beldetia.noam.model.bondquery.Topology;
import com.beldetia.noam.model.display.BondStyle;
import com.beldetia.noam.model.stereo.StereoCenterBondType;

/**
 * Converts Noam bonds to Java core bonds.
 * The "start" and "end" atoms of a Java core bond must be valid javacore
 * atoms and must be the same javacore atoms that the start and end noam atoms
 * are converted to.
 * To this ends, the end atoms are mapped through the {@link Mediator}, which converts each noam
 * atom once.
 *
 */
class NoamBondConverter implements Converter<Bond, MolBond> {

    /**
     * Maps each noam atom to the MolAtom created for it, and holds the bond display properties.
     */
    private final Mediator mediator;

    NoamBondConverter(final Mediator mediator) {
        this.mediator = mediator;
    }

    @Override
    public MolBond convert(final Bond noamBond) {
        // The end atoms are mapped through the mediator, which converts an atom not seen before.
        final MolBond molBond = new MolBond(
                mediator.map(noamBond.getStart()),
                mediator.map(noamBond.getEnd()));

        // setBondType runs before setStereoCenterType (called by the stereo converter after the
        // bonds), so the UNKNOWN case there can see cis/trans bits already set by a CIS_OR_TRANS
        // bond type.
        setBondType(molBond, noamBond.getType());
        setFlagsBasedOnQueries(molBond, noamBond.getQueries());
        // Bold is set before hashed. A bond has one style, so at most one of them is true.
        final BondStyle style = mediator.getBondDisplayProperties().getBondStyle(noamBond).orElse(null);
        setBoldFlag(molBond, style == BondStyle.BOLD);
        setHashedFlag(molBond, style == BondStyle.HASHED);
        return molBond;
    }

    /**
     * Keeps 0x80000000 and 0x40000000 exclusive: setting the hashed bit clears the bold bit, while
     * false clears only the hashed bit.
     */
    private static void setHashedFlag(final MolBond molBond, final boolean isHashed) {
        if (isHashed) {
            molBond.setFlags(molBond.getFlags() | 0x80000000);
            molBond.setFlags(molBond.getFlags() & 0xbfffffff);
        } else {
            molBond.setFlags(molBond.getFlags() & 0x7fffffff);
        }
    }

    /**
     * Setting the bold bit clears the hashed bit. False clears only the bold bit.
     */
    private static void setBoldFlag(final MolBond molBond, final boolean isBold) {
        if (isBold) {
            molBond.setFlags(molBond.getFlags() | 0x40000000);
            molBond.setFlags(molBond.getFlags() & 0x7fffffff);
        } else {
            molBond.setFlags(molBond.getFlags() & 0xbfffffff);
        }
    }

    /**
     * Each value is written within its own mask (512 within 512, 2048 and 1024 within 3072, 4096
     * to 24576 within 61440), so each query writes only its own field and the wedge and cis/trans
     * bits set before stay. Absent queries and unlisted values leave the flags unchanged.
     */
    private static void setFlagsBasedOnQueries(final MolBond molBond, final BondQueries queries) {

        if (queries.getStereoCare()) {
            molBond.setFlags(0x200, 0x200);
        }

        queries.getTopology().ifPresent(topology -> {
            if (topology == Topology.IN_CHAIN) {
                molBond.setFlags(2048, 3072);
            } else if (topology == Topology.IN_RING) {
                molBond.setFlags(1024, 3072);
            }
        });

        queries.getReactingCenterType().ifPresent(type -> {
            if (type == ReactingCenterType.CHANGE) {
                molBond.setFlags(12288, 61440);
            } else if (type == ReactingCenterType.MAKE_AND_CHANGE) {
                molBond.setFlags(16384, 61440);
            } else if (type == ReactingCenterType.MAKE_OR_BREAK) {
                molBond.setFlags(8192, 61440);
            } else if (type == ReactingCenterType.NO_CHANGE) {
                molBond.setFlags(24576, 61440);
            } else if (type == ReactingCenterType.NOT_CENTER) {
                molBond.setFlags(20480, 61440);
            } else if (type == ReactingCenterType.REACTING_CENTER) {
                molBond.setFlags(4096, 61440);
            }
        });
    }

    /**
     * Null and unlisted values leave the flags unchanged. Every case writes within mask 448
     * (0x1c0).
     */
    static void setStereoCenterType(
            final MolBond molBond,
            final StereoCenterBondType noamStereoCenterType) {
        if (null == noamStereoCenterType) {
            return;
        }
        switch (noamStereoCenterType) {
            case CIS:
                molBond.setFlags(128, 448);
                break;

            case TRANS:
                molBond.setFlags(64, 448);
                break;

            case CIS_OR_TRANS:
                molBond.setFlags(192, 448);
                break;

            case UNKNOWN:
                // Marks the bond as unknown only when no 0x1c0 bits are set yet, so cis/trans
                // flags from an earlier CIS_OR_TRANS bond type are kept.
                if (0 == (molBond.getFlags() & 0x1c0)) {
                    molBond.setFlags(256, 448);
                }
                break;

            default:
        }
    }

    /**
     * A null or unlisted type becomes 1. UP, DOWN and UP_OR_DOWN only OR in flag bits (0x30 is
     * both 0x10 and 0x20) and never call setType.
     */
    static void setBondType(final MolBond molBond, final BondType noamBondType) {
        if (null == noamBondType) {
            molBond.setType(1);
            return;
        }
        switch (noamBondType) {
            case SINGLE_OR_AROMATIC:
                molBond.setType(6);
                break;

            case SINGLE_OR_DOUBLE:
                molBond.setType(5);
                break;

            case DOUBLE:
                molBond.setType(2);
                break;

            case DOUBLE_OR_AROMATIC:
                molBond.setType(7);
                break;

            case TRIPLE:
                molBond.setType(3);
                break;

            case AROMATIC:
                molBond.setType(4);
                break;

            case ANY:
                molBond.setType(0);
                break;

            case UP:
                molBond.setFlags(molBond.getFlags() | 0x10);
                break;

            case DOWN:
                molBond.setFlags(molBond.getFlags() | 0x20);
                break;

            case UP_OR_DOWN:
                molBond.setFlags(molBond.getFlags() | 0x30);
                break;

            case CIS_OR_TRANS:
                molBond.setType(2);
                molBond.setFlags(192, 448);
                break;

            case CIS_TRANS_OR_UNSPECIFIED:
                molBond.setType(2);
                molBond.setFlags(256, 448);
                break;

            case COORDINATE:
                molBond.setType(9);
                break;

            default:
                molBond.setType(1);
        }
    }

}
