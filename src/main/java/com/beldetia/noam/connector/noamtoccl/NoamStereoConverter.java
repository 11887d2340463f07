package com.beldetia.noam.connector.noamtoccl;

import com.beldetia.noam.connector.Converter;
import com.beldetia.noam.model.Molecule;
import com.beldetia.noam.model.stereo.StereoCenterParity;
import com.beldetia.noam.model.stereo.StereoChemistry;

/**
 * Writes the document's stereo chemistry of a molecule without coordinates onto its converted
 * atoms and bonds: atom parity (1 odd, 2 even, 3 unknown) and the cis/trans bond flags.
 */
class NoamStereoConverter implements Converter<Molecule, Void> {

    private final Mediator mediator;

    NoamStereoConverter(Mediator mediator) {
        this.mediator = mediator;
    }

    /**
     * Runs after the bonds are converted, so an unknown cis/trans keeps the flags a CIS_OR_TRANS
     * bond type has set.
     */
    @Override
    public Void convert(Molecule noamMolecule) {
        StereoChemistry stereoChemistry = mediator.getStereoChemistry();
        noamMolecule.getAtoms().forEach(atom -> stereoChemistry.getParity(atom)
                .ifPresent(parity -> mediator.map(atom).setParity(toCode(parity))));
        noamMolecule.getBonds().forEach(bond -> stereoChemistry.getBondStereo(bond)
                .ifPresent(type -> NoamBondConverter.setStereoCenterType(mediator.map(bond), type)));
        return null;
    }

    private static int toCode(StereoCenterParity parity) {
        return switch (parity) {
            case ODD -> 1;
            case EVEN -> 2;
            case UNKNOWN -> 3;
            case NONE -> 0;
        };
    }
}
