// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model;

import java.util.List;
import java.util.stream.Stream;

/** A calculation of a calculation box, with its named results. */
public class Calculation {
    private final List<Result> results;

    public Calculation(List<Result> results) {
        this.results = List.copyOf(results);
    }

    public Stream<Result> getResults() {
        return results.stream();
    }

    /** One named result; {@code ${name}} placeholders in the box text are replaced by the value. */
    public record Result(String name, String value) {
    }
}
