package com.beldetia.noam.connector.noamtoccl.graphical;

import beldetia.struc.graphics.MBracket;

import com.beldetia.noam.connector.noamtoccl.NoamPointConverter;
import com.beldetia.noam.model.graphical.Bracket;

import java.util.Optional;

/**
 * Converts a bracket into a CCL bracket from its start to its end point. Group brackets reach it
 * through the group converters.
 */
class NoamBracketConverter extends NoamGraphicalConverterBase<Bracket, MBracket> {

    @Override
    protected Class<? extends Bracket> getNoamClass() {
        return Bracket.class;
    }

    @Override
    public Optional<MBracket> convert(Bracket noamBracket) {
        NoamPointConverter pointConverter = new NoamPointConverter();
        return Optional.of(new MBracket(pointConverter.convert(noamBracket.getStart()), pointConverter.convert(noamBracket.getEnd())));
    }
}
