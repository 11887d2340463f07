// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.graphical;

import java.util.Optional;

/** A graphical element that can be filled. */
public interface WithFill {
    Optional<Color> getFillColor();

    void setFillColor(Color color);
}
