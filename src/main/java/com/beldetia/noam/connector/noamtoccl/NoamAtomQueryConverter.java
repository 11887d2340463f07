package com.beldetia.noam.connector.noamtoccl;

import beldetia.struc.MolAtom;

import com.beldetia.noam.connector.Converter;
import com.beldetia.noam.model.Atom;
import com.beldetia.noam.model.atomquery.AtomQueries;
import com.beldetia.noam.model.atomquery.Aromaticity;
import com.beldetia.noam.model.atomquery.ReactionStereoType;

/**
 * Writes the queries of a NOAM atom onto the CCL atom given at construction, and returns that atom.
 */
class NoamAtomQueryConverter implements Converter<Atom, MolAtom> {

    private final MolAtom cclAtom;

    NoamAtomQueryConverter(MolAtom cclAtom) {
        this.cclAtom = cclAtom;
    }

    /**
     * Absent queries leave the atom unchanged. "u" is written only for an unsaturated atom, since
     * its presence alone reads back as true.
     */
    @Override
    public MolAtom convert(Atom noamAtom) {
        AtomQueries queries = noamAtom.getQueries();
        queries.getAromaticity().ifPresent(aromaticity -> cclAtom.setQueryAromaticity(aromaticity == Aromaticity.AROMATIC ? 1 : 2));
        queries.getConnections().ifPresent(q -> cclAtom.setQProp("X", q));
        queries.getDegree().ifPresent(q -> cclAtom.setQProp("D", q));
        queries.getHydrogenCount().ifPresent(q -> cclAtom.setQProp("H", q));
        queries.getImplicitHydrogenCount().ifPresent(q -> cclAtom.setQProp("h", q));
        queries.getRingBondCount().ifPresent(q -> cclAtom.setQProp("rb", q));
        queries.getRingCount().ifPresent(q -> cclAtom.setQProp("R", q));
        queries.getSmallestRingSize().ifPresent(q -> cclAtom.setQProp("r", q));
        queries.getSubstitutionCount().ifPresent(q -> cclAtom.setQProp("s", q));
        queries.getUnsaturated().filter(Boolean::booleanValue).ifPresent(q -> cclAtom.setQProp("u", 1));
        queries.getReactionStereoType().ifPresent(type -> cclAtom.setReactionStereo(type == ReactionStereoType.RETENTION ? 2 : 1));
        return cclAtom;
    }
}
