// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.bondquery;

/** Bond topology query values. */
public enum Topology {
    IN_RING, IN_CHAIN
}
