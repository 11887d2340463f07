// Stand-in for the CCL structure model, written for this connector; not the real library.
package beldetia.struc.sgroup;

import beldetia.struc.Molecule;
import beldetia.struc.SgroupType;

/** An amino-acid abbreviation with its one- and three-letter names. */
public class AminoAcidSgroup extends SuperatomSgroup {
    private String oneLetterName;
    private String threeLetterName;

    public AminoAcidSgroup(Molecule parent) {
        super(parent, SgroupType.AMINOACID);
    }

    public String getOneLetterName() {
        return oneLetterName;
    }

    public void setOneLetterName(String oneLetterName) {
        this.oneLetterName = oneLetterName;
    }

    public String getThreeLetterName() {
        return threeLetterName;
    }

    public void setThreeLetterName(String threeLetterName) {
        this.threeLetterName = threeLetterName;
    }
}
