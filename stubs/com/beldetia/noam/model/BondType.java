// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model;

/** Bond types. */
public enum BondType {
    SINGLE, DOUBLE, TRIPLE, AROMATIC, UP, DOWN, UP_OR_DOWN, SINGLE_OR_AROMATIC, SINGLE_OR_DOUBLE,
    DOUBLE_OR_AROMATIC, CIS_OR_TRANS, CIS_TRANS_OR_UNSPECIFIED, ANY, COORDINATE
}
