// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.markush;

import java.util.Optional;

/** R-logic of one R-definition: occurrence count, rest-H and an optional then-definition. */
public class RLogic {
    private final RDefinition targetRDefinition;
    private final String occurrenceCount;
    private final boolean restH;
    private final RDefinition thenRDefinition;

    private RLogic(Builder builder) {
        targetRDefinition = builder.target;
        occurrenceCount = builder.occurrenceCount;
        restH = builder.restH;
        thenRDefinition = builder.then;
    }

    public RDefinition getTargetRDefinition() {
        return targetRDefinition;
    }

    /** The occurrence range, e.g. "1-3"; empty when none was given. */
    public String getOccurrenceCount() {
        return occurrenceCount;
    }

    public boolean isRestH() {
        return restH;
    }

    public Optional<RDefinition> getThenRDefinition() {
        return Optional.ofNullable(thenRDefinition);
    }

    /** Builds an {@link RLogic}; occurrence count "" and rest-H false by default. */
    public static class Builder {
        private final RDefinition target;
        private String occurrenceCount = "";
        private boolean restH;
        private RDefinition then;

        public Builder(RDefinition target) {
            this.target = target;
        }

        public Builder withOccurrenceCount(String occurrenceCount) {
            this.occurrenceCount = occurrenceCount;
            return this;
        }

        public Builder withRestH(boolean restH) {
            this.restH = restH;
            return this;
        }

        /** Null means no then-clause. */
        public Builder withThenRDefinition(RDefinition then) {
            this.then = then;
            return this;
        }

        public RLogic build() {
            return new RLogic(this);
        }
    }
}
