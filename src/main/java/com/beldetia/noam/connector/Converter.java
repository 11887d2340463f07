package com.beldetia.noam.connector;

/**
 * Converts one object of the source model into its counterpart in the target model; every converter of
 * both directions (NOAM to CCL and CCL to NOAM) implements it.
 *
 * @param <S> the source type
 * @param <T> the target type
 */
@FunctionalInterface
public interface Converter<S, T> {

    /**
     * Converts the source object.
     *
     * @param source the object to convert
     * @return its counterpart
     */
    T convert(S source);
}
