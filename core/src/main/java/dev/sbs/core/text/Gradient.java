package dev.sbs.core.text;

import java.awt.Color;
import java.util.List;

/**
 * The colour of each position in a gradient region: a smooth blend over a list of colours, hard
 * equal bands of them, or a rainbow walking the hue along the region.
 */
public interface Gradient {

    /** Shown when a gradient tag names no colour that parses. */
    int WHITE = 0xFFFFFF;

    /**
     * @param pos the position in the region, from 0.
     * @param length the region's length in positions (may be 0).
     * @return the packed {@code 0xRRGGBB} colour at {@code pos}.
     */
    int colorAt(int pos, int length);

    /** Blends smoothly from each colour to the next over the length. */
    static Gradient colors(List<Integer> colors) {
        return (pos, length) -> {
            if (colors.isEmpty()) return WHITE;
            if (colors.size() == 1 || length <= 1) return colors.get(0);

            // With three colours over 5 positions, pos 2 is the middle colour and pos 4 the last.
            float progress = Math.min(Math.max(pos, 0), length - 1) / (float) (length - 1) * (colors.size() - 1);
            int from = Math.min((int) progress, colors.size() - 2);
            return blend(colors.get(from), colors.get(from + 1), progress - from);
        };
    }

    /** Gives each colour an equal band of the length, without blending. */
    static Gradient colorsHard(List<Integer> colors) {
        return (pos, length) -> {
            if (colors.isEmpty()) return WHITE;
            if (length <= 0) return colors.get(0);

            // With two colours over 5 positions, pos 0-2 take the first and pos 3-4 the second.
            int band = Math.min(Math.max(pos, 0), length - 1) * colors.size() / length;
            return colors.get(band);
        };
    }

    /**
     * Walks the hue along the length.
     *
     * @param saturation the colour saturation, 0 to 1.
     * @param value the colour brightness, 0 to 1.
     * @param frequency how many times the hue goes round over the length; negative runs backwards.
     * @param offset where the hue starts, 0 to 1.
     * @param length the length to spread the hue over; 0 or less uses the region's own length.
     */
    static Gradient rainbow(float saturation, float value, float frequency, float offset, int length) {
        return (pos, regionLength) -> {
            int span = Math.max(length > 0 ? length : regionLength, 1);
            float hue = pos * frequency / span + offset;
            return Color.HSBtoRGB(hue - (float) Math.floor(hue), saturation, value) & 0xFFFFFF;
        };
    }

    private static int blend(int from, int to, float t) {
        int red = Math.round(((from >> 16) & 0xFF) + (((to >> 16) & 0xFF) - ((from >> 16) & 0xFF)) * t);
        int green = Math.round(((from >> 8) & 0xFF) + (((to >> 8) & 0xFF) - ((from >> 8) & 0xFF)) * t);
        int blue = Math.round((from & 0xFF) + ((to & 0xFF) - (from & 0xFF)) * t);
        return (red << 16) | (green << 8) | blue;
    }

}
