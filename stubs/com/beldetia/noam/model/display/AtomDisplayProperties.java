// Stand-in for the NOAM model, written for this connector; not the real library.
package com.beldetia.noam.model.display;

import com.beldetia.noam.model.Atom;
import com.beldetia.noam.model.graphical.Color;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/** Colour and individual font per atom. */
public class AtomDisplayProperties {
    private final Map<Atom, Color> colors = new HashMap<>();
    private final Map<Atom, NoamFont> fonts = new HashMap<>();

    public void setAtomColor(Atom atom, Color color) {
        colors.put(atom, color);
    }

    /** On: the atom gets its own font (a default one if it had none), which callers then edit. Off: removed. */
    public void toggleIndividualAtomFont(Atom atom, boolean on) {
        if (on) {
            fonts.computeIfAbsent(atom, a -> new NoamFont());
        } else {
            fonts.remove(atom);
        }
    }

    /** The atom's own font, the same instance on every call. */
    public Optional<NoamFont> getAtomFont(Atom atom) {
        return Optional.ofNullable(fonts.get(atom));
    }
}
