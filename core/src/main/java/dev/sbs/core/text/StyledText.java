package dev.sbs.core.text;

import java.util.Objects;

/**
 * A text fragment plus an optional packed render color.
 */
public final class StyledText {

    private final String text;
    private final Integer color; // packed 0xRRGGBB, or null for plain

    private StyledText(String text, Integer color) {
        this.text = text;
        this.color = color;
    }

    /** @return an uncolored value. */
    public static StyledText plain(String text) {
        return new StyledText(text, null);
    }

    /**
     * @param text value.
     * @param rgb packed {@code 0xRRGGBB}.
     * @return a solid-colored value.
     */
    public static StyledText colored(String text, int rgb) {
        // Bits above 24 are dropped: 0xFF123456 is stored as 0x123456, so inputs differing only
        // there compare equal.
        return new StyledText(text, rgb & 0xFFFFFF);
    }

    /**
     * @param text value.
     * @param rgb packed color, or {@code null} for plain.
     * @return the value, colored when a color is present.
     */
    public static StyledText of(String text, Integer rgb) {
        return rgb == null ? plain(text) : colored(text, rgb);
    }

    /** @return true when this value carries a color (false for a plain string). */
    public boolean hasColor() {
        return this.color != null;
    }

    /** @return the raw text. */
    public String text() {
        return this.text;
    }

    /** @return the packed color, or {@code null} when plain. */
    public Integer color() {
        return this.color;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof StyledText other && this.text.equals(other.text) && Objects.equals(this.color, other.color);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.text, this.color);
    }

    @Override
    public String toString() {
        // A colored value prints with its hex prefix: colored("Hi", 0xFF5555) prints "#ff5555Hi".
        // Callers wanting bare text use text().
        return this.color == null ? this.text : Colors.toHex(this.color) + this.text;
    }

}
