// Stand-in for the CCL structure model, written for this connector; not the real library.
package beldetia.struc.sgroup;

import beldetia.struc.MolAtom;
import beldetia.struc.MolBond;
import beldetia.struc.Molecule;
import beldetia.struc.Sgroup;
import beldetia.struc.SgroupType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** An abbreviation Sgroup with its pseudo atom and attachment points. */
public class SuperatomSgroup extends Sgroup {
    private final SgroupAtom superAtom = new SgroupAtom(this);
    private final List<AttachmentPoint> attachmentPoints = new ArrayList<>();

    public SuperatomSgroup(Molecule parent) {
        this(parent, SgroupType.SUPERATOM);
    }

    protected SuperatomSgroup(Molecule parent, SgroupType type) {
        super(parent, type);
    }

    public SgroupAtom getSuperAtom() {
        return superAtom;
    }

    public void addAttachmentPoint(MolAtom atom, int order, MolBond bond) {
        attachmentPoints.add(new AttachmentPoint(atom, order, bond));
    }

    public List<AttachmentPoint> getAttachmentPoints() {
        return Collections.unmodifiableList(attachmentPoints);
    }
}
