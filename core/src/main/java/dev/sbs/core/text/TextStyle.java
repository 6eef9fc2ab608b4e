/*
 * Holds an immutable set of eight text properties: a color, five formatting flags, a hover event
 * and a click event. Each with* method copies every field into a new instance and replaces one of
 * them, so a style passed down a tree is never changed. isEmpty, equals and hashCode all read the
 * same eight fields, so styles are compared by value and not by identity.
 */
package dev.sbs.core.text;

import java.util.Objects;

/**
 * Immutable style carried down the tree while rendering. A property left {@code null}
 * is unset.
 */
public final class TextStyle {

    /** Empty style — no property set. */
    public static final TextStyle EMPTY = new TextStyle(null, null, null, null, null, null, null, null);

    /**
     * Hover event: a {@code kind}, its {@code value}, and optional {@code extra} data.
     */
    public record HoverData(String kind, String value, String extra) {

        /**
         * The kind must not be null, or a NullPointerException names it; value and extra may be
         * null.
         */
        public HoverData {
            Objects.requireNonNull(kind, "kind");
        }

        /**
         * The kind here is "text", which differs from the "show_text" kind the parser gives hover
         * tags that name no kind.
         */
        public static HoverData text(String value) {
            return new HoverData("text", value, null);
        }

    }

    /** Click event: an {@code action} and its {@code value}. */
    public record ClickData(String action, String value) {

        /**
         * The action must not be null; the value may be null.
         */
        public ClickData {
            Objects.requireNonNull(action, "action");
        }

    }

    private final Integer color;

    /** Formatting flags; {@code null} when unset. */
    private final Boolean bold;
    /**
     * Each flag has three states: null, TRUE and FALSE. Style tags in the parser toggle a flag
     * with !TRUE.equals(flag), so unset or FALSE becomes TRUE and TRUE becomes FALSE.
     */
    private final Boolean italic;
    private final Boolean underlined;
    private final Boolean strikethrough;
    private final Boolean obfuscated;

    /**
     * The parser sets these on the wrapper style of hover and click tags.
     */
    private final HoverData hover;
    private final ClickData click;

    /**
     * Stores the arguments as given, with no checks; any of them may be null.
     */
    public TextStyle(
        Integer color,
        Boolean bold,
        Boolean italic,
        Boolean underlined,
        Boolean strikethrough,
        Boolean obfuscated,
        HoverData hover,
        ClickData click
    ) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
        this.hover = hover;
        this.click = click;
    }

    public Integer color() {
        return color;
    }

    public Boolean bold() {
        return bold;
    }

    public Boolean italic() {
        return italic;
    }

    public Boolean underlined() {
        return underlined;
    }

    public Boolean strikethrough() {
        return strikethrough;
    }

    public Boolean obfuscated() {
        return obfuscated;
    }

    public HoverData hover() {
        return hover;
    }

    public ClickData click() {
        return click;
    }

    /**
     * The identity check is a shortcut, and the field checks make a separately built all-null
     * style count as empty too. Parser and renderer use this to add a node without a styled
     * wrapper.
     */
    public boolean isEmpty() {
        return this == EMPTY || (
            this.color == null
            && this.bold == null
            && this.italic == null
            && this.underlined == null
            && this.strikethrough == null
            && this.obfuscated == null
            && this.hover == null
            && this.click == null
        );
    }

    /**
     * Passing null clears the property, so EMPTY.withColor(5).withColor(null) is empty again.
     */
    public TextStyle withColor(Integer color) {
        return new TextStyle(color, this.bold, this.italic, this.underlined, this.strikethrough, this.obfuscated, this.hover, this.click);
    }

    public TextStyle withBold(Boolean bold) {
        return new TextStyle(this.color, bold, this.italic, this.underlined, this.strikethrough, this.obfuscated, this.hover, this.click);
    }

    public TextStyle withItalic(Boolean italic) {
        return new TextStyle(this.color, this.bold, italic, this.underlined, this.strikethrough, this.obfuscated, this.hover, this.click);
    }

    public TextStyle withUnderlined(Boolean underlined) {
        return new TextStyle(this.color, this.bold, this.italic, underlined, this.strikethrough, this.obfuscated, this.hover, this.click);
    }

    public TextStyle withStrikethrough(Boolean strikethrough) {
        return new TextStyle(this.color, this.bold, this.italic, this.underlined, strikethrough, this.obfuscated, this.hover, this.click);
    }

    public TextStyle withObfuscated(Boolean obfuscated) {
        return new TextStyle(this.color, this.bold, this.italic, this.underlined, this.strikethrough, obfuscated, this.hover, this.click);
    }

    public TextStyle withHover(HoverData hover) {
        return new TextStyle(this.color, this.bold, this.italic, this.underlined, this.strikethrough, this.obfuscated, hover, this.click);
    }

    public TextStyle withClick(ClickData click) {
        return new TextStyle(this.color, this.bold, this.italic, this.underlined, this.strikethrough, this.obfuscated, this.hover, click);
    }

    /**
     * Compares all eight fields with Objects.equals, so an all-null instance equals EMPTY; hover
     * and click compare by record components.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TextStyle other))
            return false;

        return Objects.equals(this.color, other.color)
            && Objects.equals(this.bold, other.bold)
            && Objects.equals(this.italic, other.italic)
            && Objects.equals(this.underlined, other.underlined)
            && Objects.equals(this.strikethrough, other.strikethrough)
            && Objects.equals(this.obfuscated, other.obfuscated)
            && Objects.equals(this.hover, other.hover)
            && Objects.equals(this.click, other.click);
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares, so equal styles give equal hashes.
        return Objects.hash(this.color, this.bold, this.italic, this.underlined, this.strikethrough, this.obfuscated, this.hover, this.click);
    }

}
