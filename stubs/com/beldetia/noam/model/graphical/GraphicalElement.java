// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.graphical;

import com.beldetia.noam.model.Referenceable;

/** A drawn object of a document (arrow, shape, text box, bracket, lone pair, radical). Equality is identity. */
public interface GraphicalElement extends Referenceable {
}
