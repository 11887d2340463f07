// Stand-in for the CCL structure model, written for this connector; not the real library.
package beldetia.marvin.io;

import beldetia.struc.Molecule;

/** Text forms of molecule properties. */
public final class MPropHandler {
    private MPropHandler() {
    }

    /** The property's value as text (a string as it is), or null when the key is absent. */
    public static String getPropertyString(Molecule molecule, String key) {
        Object value = molecule.getPropertyObject(key);
        return value == null ? null : value.toString();
    }
}
