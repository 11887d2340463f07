package com.beldetia.noam.connector;

import com.beldetia.noam.model.ComponentFactory;
import com.beldetia.noam.model.internal.DefaultComponentFactory;

/**
 * A functional interface for converting Java core objects.
 *
 * @param <C> Java core object.
 * @param <N> NOAM model object.
 *
 */
@FunctionalInterface
public interface Inverter<C, N> {

    /**
     * Interface fields are implicitly public static final, so every implementation shares this one
     * factory instance.
     */
    ComponentFactory COMPONENT_FACTORY = new DefaultComponentFactory();

    N invert(C source);
}
