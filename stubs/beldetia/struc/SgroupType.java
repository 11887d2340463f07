// Stand-in for the CCL structure model, written for this connector; not the real library.
package beldetia.struc;

/** Sgroup types with their short names. */
public enum SgroupType {
    MULTIPLE("mul"), SRU("sru"), CROSSLINK("cro"), GRAFT("gra"), MODIFICATION("mod"), SUPERATOM("sup"), AMINOACID("aa"),
    DATA("dat"), GENERIC("gen"), MER("mer"), MONOMER("mon"), ANY("any"), COPOLYMER_BLK("blk"), COPOLYMER_ALT("alt"),
    COPOLYMER_RAN("ran"), COPOLYMER("co"), COMPONENT("c"), MIXTURE("mix"), FORMULATION("f"), MULTICENTER("mc");

    private final String shortName;

    SgroupType(String shortName) {
        this.shortName = shortName;
    }

    /** The short name; one character for COMPONENT ("c"). */
    public String getShortName() {
        return shortName;
    }
}
