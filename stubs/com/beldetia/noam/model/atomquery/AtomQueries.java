// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.atomquery;

import java.util.Optional;

/** The query properties of an atom; each is empty until set. */
public class AtomQueries {
    private Aromaticity aromaticity;
    private Integer degree;
    private Integer implicitHydrogenCount;
    private Integer hydrogenCount;
    private Integer smallestRingSize;
    private Integer ringCount;
    private Integer ringBondCount;
    private Integer substitutionCount;
    private Integer connections;
    private Boolean unsaturated;
    private ReactionStereoType reactionStereoType;

    public Optional<Aromaticity> getAromaticity() {
        return Optional.ofNullable(aromaticity);
    }

    public void setAromaticity(Aromaticity aromaticity) {
        this.aromaticity = aromaticity;
    }

    public Optional<Integer> getDegree() {
        return Optional.ofNullable(degree);
    }

    public void setDegree(Integer degree) {
        this.degree = degree;
    }

    public Optional<Integer> getImplicitHydrogenCount() {
        return Optional.ofNullable(implicitHydrogenCount);
    }

    public void setImplicitHydrogenCount(Integer implicitHydrogenCount) {
        this.implicitHydrogenCount = implicitHydrogenCount;
    }

    public Optional<Integer> getHydrogenCount() {
        return Optional.ofNullable(hydrogenCount);
    }

    public void setHydrogenCount(Integer hydrogenCount) {
        this.hydrogenCount = hydrogenCount;
    }

    public Optional<Integer> getSmallestRingSize() {
        return Optional.ofNullable(smallestRingSize);
    }

    public void setSmallestRingSize(Integer smallestRingSize) {
        this.smallestRingSize = smallestRingSize;
    }

    public Optional<Integer> getRingCount() {
        return Optional.ofNullable(ringCount);
    }

    public void setRingCount(Integer ringCount) {
        this.ringCount = ringCount;
    }

    public Optional<Integer> getRingBondCount() {
        return Optional.ofNullable(ringBondCount);
    }

    public void setRingBondCount(Integer ringBondCount) {
        this.ringBondCount = ringBondCount;
    }

    public Optional<Integer> getSubstitutionCount() {
        return Optional.ofNullable(substitutionCount);
    }

    public void setSubstitutionCount(Integer substitutionCount) {
        this.substitutionCount = substitutionCount;
    }

    public Optional<Integer> getConnections() {
        return Optional.ofNullable(connections);
    }

    public void setConnections(Integer connections) {
        this.connections = connections;
    }

    public Optional<Boolean> getUnsaturated() {
        return Optional.ofNullable(unsaturated);
    }

    public void setUnsaturated(Boolean unsaturated) {
        this.unsaturated = unsaturated;
    }

    public Optional<ReactionStereoType> getReactionStereoType() {
        return Optional.ofNullable(reactionStereoType);
    }

    public void setReactionStereoType(ReactionStereoType reactionStereoType) {
        this.reactionStereoType = reactionStereoType;
    }
}
