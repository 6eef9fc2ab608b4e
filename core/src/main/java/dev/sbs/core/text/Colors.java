package dev.sbs.core.text;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The named-color table and color token helpers: name lookup, name / hex parsing, and hex formatting.
 */
public final class Colors {

    private Colors() { }

    // lowercased name -> packed 0xRRGGBB.
    public static final Map<String, Integer> NAMED = new HashMap<>();

    static {
        NAMED.put("black",        0x000000);
        NAMED.put("dark_blue",    0x0000AA);
        NAMED.put("dark_green",   0x00AA00);
        NAMED.put("dark_aqua",    0x00AAAA);
        NAMED.put("dark_red",     0xAA0000);
        NAMED.put("dark_purple",  0xAA00AA);
        NAMED.put("gold",         0xFFAA00);
        NAMED.put("orange",       0xFFAA00);
        NAMED.put("gray",         0xAAAAAA);
        NAMED.put("grey",         0xAAAAAA);
        NAMED.put("dark_gray",    0x555555);
        NAMED.put("dark_grey",    0x555555);
        NAMED.put("blue",         0x5555FF);
        NAMED.put("green",        0x55FF55);
        NAMED.put("aqua",         0x55FFFF);
        NAMED.put("cyan",         0x55FFFF);
        NAMED.put("red",          0xFF5555);
        NAMED.put("light_purple", 0xFF55FF);
        NAMED.put("pink",         0xFF55FF);
        NAMED.put("yellow",       0xFFFF55);
        NAMED.put("white",        0xFFFFFF);
    }

    /**
     * Looks up a bare color name (case-insensitive). Does not accept a leading {@code #}.
     *
     * @param name color name.
     * @return packed {@code 0xRRGGBB}, or {@code null} when unknown.
     */
    public static Integer byName(String name) {
        // A null name throws. No trimming is done here, unlike parse.
        return NAMED.get(name.toLowerCase(Locale.ROOT));
    }

    /**
     * Parses a color token into a packed {@code 0xRRGGBB} int. Accepts a named color (case-insensitive) or a 6-digit hex string with or without a leading {@code #}.
     *
     * @param token color token.
     * @return packed {@code 0xRRGGBB}, or {@code null} when the token is blank or unrecognised.
     */
    public static Integer parse(String token) {
        if (token == null)
            return null;

        String trimmed = token.trim().toLowerCase(Locale.ROOT);
        if (trimmed.isEmpty())
            return null;

        // Names are tried before hex.
        Integer named = NAMED.get(trimmed);
        if (named != null)
            return named;

        String hex = trimmed.charAt(0) == '#' ? trimmed.substring(1) : trimmed;
        // Only the 6-digit form is accepted. A 3-digit short form returns null.
        if (hex.length() != 6)
            return null;

        try {
            // The mask keeps the result within 0..0xFFFFFF even for a signed token: "-00001"
            // parses to -1 and becomes 0xFFFFFF.
            return Integer.parseInt(hex, 16) & 0xFFFFFF;
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    /**
     * Formats a packed {@code 0xRRGGBB} color as a lowercase {@code #rrggbb} hex token.
     *
     * @param rgb packed {@code 0xRRGGBB}.
     * @return {@code #rrggbb}.
     */
    public static String toHex(int rgb) {
        // Zero-pads to six digits: 0xAA gives "#0000aa". Bits above 24 are dropped.
        return String.format(Locale.ROOT, "#%06x", rgb & 0xFFFFFF);
    }

}
