package com.beldetia.noam.connector.noamtoccl;

import com.beldetia.noam.connector.Converter;
import com.beldetia.noam.model.homology.HomologyName;

/**
 * Gives the CCL standard homology group name of a NOAM homology name; each is its own standard
 * name, so the CCL to NOAM direction reads it back to the same constant.
 */
class NoamHomologyNameConverter implements Converter<HomologyName, String> {

    @Override
    public String convert(HomologyName homologyName) {
        return switch (homologyName) {
            case ALKYL -> "Alkyl";
            case ALKENYL -> "Alkenyl";
            case ALKYNYL -> "Alkynyl";
            case ARYL -> "Aryl";
            case CYCLOALKYL -> "Cycloalkyl";
            case HETEROARYL -> "Heteroaryl";
            case HETEROCYCLYL -> "Heterocyclyl";
        };
    }
}
