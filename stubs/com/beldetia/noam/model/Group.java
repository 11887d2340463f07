// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model;

/** A group of a structure; its parent is the molecule or the enclosing group. */
public interface Group extends Structure {
    Structure getParent();
}
