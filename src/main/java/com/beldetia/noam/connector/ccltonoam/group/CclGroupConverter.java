package com.beldetia.noam.connector.ccltonoam.group;

import beldetia.struc.Sgroup;
import beldetia.struc.sgroup.AminoAcidSgroup;
import beldetia.struc.sgroup.DataSgroup;
import beldetia.struc.sgroup.MultipleSgroup;
import beldetia.struc.sgroup.RepeatingUnitSgroup;
import beldetia.struc.sgroup.SuperatomSgroup;

import com.beldetia.noam.connector.Converter;
import com.beldetia.noam.connector.ccltonoam.CclConverterMediator;
import com.beldetia.noam.model.Group;
import com.beldetia.noam.model.Structure;

/**
 * Generic Sgroup class converter.
 * The conversion will be called depending on the type of the Sgroup.
 */
public class CclGroupConverter implements Converter<Sgroup, Group> {

    /**
     * Parent {@link CclConverterMediator}.
     */
    private final CclConverterMediator mediator;
    /**
     * Parent {@link Structure} of the {@link Sgroup}s.
     * This will be relevant when we convert an {@link Sgroup} which may contain other {@link Sgroup}s,
     * whose parent is the same {@link Structure}.
     */
    private final Structure parent;

    /**
     * Passed only to the superatom and amino acid converters, which decide whether the
     * abbreviation is shown contracted.
     */
    private final boolean contracted;


    /**
     * Constructor.
     *
     * @param mediator {@see #mediator}
     * @param parent   {@see #parent}
     */
    public CclGroupConverter(CclConverterMediator mediator, Structure parent, boolean contracted) {
        this.mediator = mediator;
        this.parent = parent;
        this.contracted = contracted;
    }

    /**
     * Select the correct converter for the Sgroup.
     *
     * @param cclGroup The MarvinJS Sgroup to be converted.
     * @return The NOAM Sgroup-object.
     */
    @Override
    public Group convert(Sgroup cclGroup) {
        // A fresh type-specific converter is created for each Sgroup. Each converter except the
        // data converter adds its result to the parent structure.
        Group noamGroup = switch (cclGroup.getSgroupType()) {
            case MULTIPLE -> new CclMultipleSgroupConverter(mediator, parent).convert(
                (MultipleSgroup) cclGroup);
            case SRU, CROSSLINK, GRAFT, MODIFICATION -> new CclRepeatingUnitSgroupConverter(mediator, parent).convert(
                (RepeatingUnitSgroup) cclGroup);
            case SUPERATOM -> new CclSuperatomSgroupConverter(mediator, parent, contracted).convert((SuperatomSgroup) cclGroup);
            case AMINOACID -> new CclAminoAcidSgroupConverter(mediator, parent, contracted).convert((AminoAcidSgroup) cclGroup);
            // Data Sgroups become attached data on the document, not a group.
            case DATA -> new CclDataSgroupConverter(mediator, parent).convert(
                (DataSgroup) cclGroup); // Note that the NOAM conversion of the AttachedData S-group returns a null value
            case GENERIC, MER, MONOMER, ANY -> new CclSgroupConverter(mediator, parent).convert(cclGroup);
            case COPOLYMER_BLK, COPOLYMER_ALT, COPOLYMER_RAN, COPOLYMER -> new CclCopolymerConverter(mediator,
                parent).convert(cclGroup);
            case COMPONENT -> new CclComponentSgroupConverter(mediator, parent).convert(cclGroup);
            case MIXTURE, FORMULATION -> new CclMixtureSgroupConverter(mediator, parent).convert(cclGroup);
            // Sgroup types not listed here are not converted and yield null.
            default -> null;
        };

        // Only non-null results are registered. Data Sgroups and unlisted types therefore never
        // get a mediator entry.
        if (noamGroup != null) {
            mediator.add(cclGroup, noamGroup);
        }

        return noamGroup;
    }
}
