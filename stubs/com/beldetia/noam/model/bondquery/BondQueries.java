// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.bondquery;

import java.util.Optional;

/** The query properties of a bond; stereo care is false and the others empty until set. */
public class BondQueries {
    private boolean stereoCare;
    private Topology topology;
    private ReactingCenterType reactingCenterType;

    public boolean getStereoCare() {
        return stereoCare;
    }

    public void setStereoCare(boolean stereoCare) {
        this.stereoCare = stereoCare;
    }

    public Optional<Topology> getTopology() {
        return Optional.ofNullable(topology);
    }

    public void setTopology(Topology topology) {
        this.topology = topology;
    }

    public Optional<ReactingCenterType> getReactingCenterType() {
        return Optional.ofNullable(reactingCenterType);
    }

    public void setReactingCenterType(ReactingCenterType reactingCenterType) {
        this.reactingCenterType = reactingCenterType;
    }
}
