// Stand-in for the CCL structure model, written for this connector; not the real library.
package beldetia.struc;

import java.util.stream.IntStream;
import java.util.stream.StreamSupport;

/** Queries on R-group structures. */
public final class RgMoleculeUtil {
    private RgMoleculeUtil() {
    }

    /** True when an atom of the molecule references an R-group. */
    public static boolean hasRAtom(Molecule molecule) {
        return StreamSupport.stream(molecule.atoms().spliterator(), false).anyMatch(a -> a.getRgroup() != 0);
    }

    public static boolean hasRgroups(RgMolecule rgMolecule) {
        return rgMolecule.getRgroupCount() > 0;
    }

    /** True when a group has an R-logic word, rest-H or a range. */
    public static boolean hasRlogic(RgMolecule rg) {
        return IntStream.range(0, rg.getRgroupCount())
            .anyMatch(i -> rg.getRlogic(i) != 0 || rg.isRestH(i) || !rg.getRlogicRange(i).isEmpty());
    }
}
