// Stand-in for the CCL structure model, written for this connector; not the real library.
package beldetia.enumeration.homology;

import java.util.Map;

/** Standard names of homology groups. */
public final class HomologyUtil {
    private static final Map<String, String> NAMES = Map.ofEntries(
        Map.entry("alk", "Alkyl"), Map.entry("alkyl", "Alkyl"),
        Map.entry("ale", "Alkenyl"), Map.entry("alkenyl", "Alkenyl"),
        Map.entry("aly", "Alkynyl"), Map.entry("alkynyl", "Alkynyl"),
        Map.entry("cal", "Cycloalkyl"), Map.entry("cycloalkyl", "Cycloalkyl"),
        Map.entry("ary", "Aryl"), Map.entry("aryl", "Aryl"),
        Map.entry("het", "Heterocyclyl"), Map.entry("heterocyclyl", "Heterocyclyl"),
        Map.entry("hea", "Heteroaryl"), Map.entry("heteroaryl", "Heteroaryl"),
        Map.entry("cyc", "Cyclyl"), Map.entry("cyclyl", "Cyclyl"));

    private HomologyUtil() {
    }

    /** The standard name for an alias (matched ignoring case); an unknown or null alias is returned as it is. */
    public static String getStandardHomologyName(String alias) {
        return alias == null ? null : NAMES.getOrDefault(alias.toLowerCase(), alias);
    }
}
