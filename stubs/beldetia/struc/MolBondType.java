// Stand-in for the CCL structure model, written for this connector; not the real library.
package beldetia.struc;

import java.util.Arrays;

/** Bond types with the integer codes of {@link MolBond#setType(int)}; COORDINATE has code 9. */
public enum MolBondType {
    ANY(0), SINGLE(1), DOUBLE(2), TRIPLE(3), AROMATIC(4), SINGLE_OR_DOUBLE(5), SINGLE_OR_AROMATIC(6),
    DOUBLE_OR_AROMATIC(7), COORDINATE(9);

    private final int code;

    MolBondType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** The type of a code; an unknown code throws {@link IllegalArgumentException}. */
    public static MolBondType of(int code) {
        return Arrays.stream(values()).filter(t -> t.code == code).findFirst()
            .orElseThrow(() -> new IllegalArgumentException("Unknown bond type code " + code));
    }
}
