// Stand-in for the CCL structure model, written for this connector; not the real library.
package beldetia.struc;

/** Atom property constants. */
public interface AtomProperty {

    /** Radical state of an atom. */
    enum Radical {
        NO_RADICAL, MONOVALENT, DIVALENT, DIVALENT_SINGLET, DIVALENT_TRIPLET, TRIVALENT, TRIVALENT_DOUBLET, TRIVALENT_QUARTET
    }
}
