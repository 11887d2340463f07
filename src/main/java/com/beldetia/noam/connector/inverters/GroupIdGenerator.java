/*
 * Hands out ids made of "sg" and a per-instance counter that goes up by one on each call.
 */
package com.beldetia.noam.connector.inverters;

class GroupIdGenerator {

    private static final String PREFIX = "sg";

    private int currentIndex = 1;

    public String getNextId() {
        return PREFIX + ++currentIndex;
    }
}
