package com.beldetia.noam.connector;

/**
 * The CCL-specific graphical property keys that the connector writes and reads on atoms, bonds and
 * superatoms. They carry display data, not chemistry, so they are not copied into NOAM extra properties.
 */
public enum MarvinProperty {
    FORMATTED_LABEL("FormattedLabel"),
    FORMATTED_LEFT_LABEL("FormattedLeftLabel");

    private static final String PREFIX = "graphicalMarvinProperty::";

    private final String key;

    MarvinProperty(String name) {
        this.key = PREFIX + name;
    }

    /**
     * @return the full property key, prefix included
     */
    public String key() {
        return key;
    }

    /**
     * @param key a property key, may be null
     * @return true when the key is a CCL graphical property key (its prefix compared ignoring case)
     */
    public static boolean isOf(String key) {
        return key != null && key.regionMatches(true, 0, PREFIX, 0, PREFIX.length());
    }
}
