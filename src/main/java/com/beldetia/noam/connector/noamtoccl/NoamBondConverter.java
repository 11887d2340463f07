package com.beldetia.noam.connector.converters;

import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;

import com.beldetia.noam.connector.Converter;
import com.beldetia.noam.model.Atom;
import com.beldetia.noam.model.Bond;
import com.beldetia.noam.model.BondType;
import com.beldetia.noam.model.bondquery.BondQueries;
import com.beldetia.noam.model.bondquery.ReactingCenterType;
import com.beldetia.noam.model.bondquery.Topology;
import com.beldetia.noam.model.stereo.StereoCenterBondType;

import java.util.Map;

/**
 * Converts Noam bonds to Java core bonds.
 * The "start" and "end" atoms of a Java core bond must be valid javacore
 * atoms and must be the same javacore atoms that the start and end noam atoms
 * are converted to.
 * To this ends, a java core atom store, map of (noamAtom - javaCoreAtom) must
 * be passed into the constructor.
 *
 */
class BondConverter implements Converter<Bond, MolBond> {

    /**
     * The same map that atom conversion fills. It maps each noam atom to the MolAtom created for
     * it.
     */
    private final Map<Atom, MolAtom> atomStore;

    BondConverter(final Map<Atom, MolAtom> atomStore) {
        this.atomStore = atomStore;
    }

    @Override
    public MolBond convert(final Bond noamBond) {
        // Both end atoms must already be in the store, so atoms have to be converted before their
        // bonds.
        final MolBond molBond = new MolBond(
                atomStore.get(noamBond.getStart()),
                atomStore.get(noamBond.getEnd()));

        // setBondType runs before setStereoCenterType, so the UNKNOWN case there can see cis/trans
        // bits already set by a CIS_OR_TRANS bond type.
        setBondType(molBond, noamBond.getType());
        setStereoCenterType(molBond, noamBond.getStereoCenterType());
        setFlagsBasedOnQueries(molBond, noamBond.getQueries());
        // Bold is set before hashed. When both are true, setHashedFlag clears the bold bit, so
        // hashed wins.
        setBoldFlag(molBond, noamBond.isBold());
        setHashedFlag(molBond, noamBond.isHashed());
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
     * Each value lies inside its mask (512 within 1008, 2048 and 1024 within 3072, 4096 to 24576
     * within 61440), so each query writes only its own field. Absent queries and unlisted values
     * leave the flags unchanged.
     */
    private static void setFlagsBasedOnQueries(final MolBond molBond, final BondQueries queries) {

        if (queries.getStereoCare()) {
            molBond.setFlags(512, 1008);
        }

        queries.getTopology().ifPresent(topology -> {
            if (topology == Topology.IN_CHAIN) {
                molBond.setFlags(2048, 3072);
            } else if (topology == Topology.IN_RING) {
                molBond.setFlags(1024, 3072);
            }
        });

        queries.getReactingCenterType().ifPresent(tpye -> {
            if (tpye == ReactingCenterType.CHANGE) {
                molBond.setFlags(12288, 61440);
            } else if (tpye == ReactingCenterType.MAKE_AND_CHANGE) {
                molBond.setFlags(16384, 61440);
            } else if (tpye == ReactingCenterType.MAKE_OR_BREAK) {
                molBond.setFlags(8192, 61440);
            } else if (tpye == ReactingCenterType.NO_CHANGE) {
                molBond.setFlags(24576, 61440);
            } else if (tpye == ReactingCenterType.NOT_CENTER) {
                molBond.setFlags(20480, 61440);
            } else if (tpye == ReactingCenterType.REACTING_CENTER) {
                molBond.setFlags(4096, 61440);
            }
        });
    }

    /**
     * Null and unlisted values leave the flags unchanged. Every case writes within mask 448
     * (0x1c0).
     */
    private static void setStereoCenterType(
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
    private static void setBondType(final MolBond molBond, final BondType noamBondType) {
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

            default:
                molBond.setType(1);
        }
    }

}
