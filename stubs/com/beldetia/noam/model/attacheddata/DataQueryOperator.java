// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.attacheddata;

/** Query operators of attached data. */
public enum DataQueryOperator {
    BETWEEN, CONTAINS, EQUAL_TO, GREATER_THAN, GREATER_THAN_OR_EQUAL_TO, LESS_THAN, LESS_THAN_OR_EQUAL_TO, LIKE, NOT
}
