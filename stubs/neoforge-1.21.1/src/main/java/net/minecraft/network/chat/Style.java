// Stand-in for Minecraft 1.21.1, served by no registry here: the style of a chat text.
package net.minecraft.network.chat;

import java.util.StringJoiner;

import net.minecraft.ChatFormatting;

/**
 * The style of a chat text; an unset (null) property is taken from the parent text. Prints as
 * {@code {color=#rrggbb, bold, !italic, ...}} with its set properties only.
 */
public record Style(TextColor color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough,
                    Boolean obfuscated, HoverEvent hoverEvent, ClickEvent clickEvent) {

    /**
     * Unlike Minecraft's Style, this stub has no insertion or font property, so EMPTY, every
     * with-method copy and applyTo carry only these eight, and such properties can't be set or
     * inherited here.
     */
    public static final Style EMPTY = new Style(null, null, null, null, null, null, null, null);

    public Style withColor(TextColor color) {
        return new Style(color, this.bold, this.italic, this.underlined, this.strikethrough, this.obfuscated, this.hoverEvent, this.clickEvent);
    }

    public Style withColor(ChatFormatting format) {
        return this.withColor(format.getColor());
    }

    public Style withColor(int rgb) {
        return this.withColor(TextColor.fromRgb(rgb));
    }

    public Style withBold(Boolean bold) {
        return new Style(this.color, bold, this.italic, this.underlined, this.strikethrough, this.obfuscated, this.hoverEvent, this.clickEvent);
    }

    public Style withItalic(Boolean italic) {
        return new Style(this.color, this.bold, italic, this.underlined, this.strikethrough, this.obfuscated, this.hoverEvent, this.clickEvent);
    }

    public Style withUnderlined(Boolean underlined) {
        return new Style(this.color, this.bold, this.italic, underlined, this.strikethrough, this.obfuscated, this.hoverEvent, this.clickEvent);
    }

    public Style withStrikethrough(Boolean strikethrough) {
        return new Style(this.color, this.bold, this.italic, this.underlined, strikethrough, this.obfuscated, this.hoverEvent, this.clickEvent);
    }

    public Style withObfuscated(Boolean obfuscated) {
        return new Style(this.color, this.bold, this.italic, this.underlined, this.strikethrough, obfuscated, this.hoverEvent, this.clickEvent);
    }

    public Style withHoverEvent(HoverEvent hoverEvent) {
        return new Style(this.color, this.bold, this.italic, this.underlined, this.strikethrough, this.obfuscated, hoverEvent, this.clickEvent);
    }

    public Style withClickEvent(ClickEvent clickEvent) {
        return new Style(this.color, this.bold, this.italic, this.underlined, this.strikethrough, this.obfuscated, this.hoverEvent, clickEvent);
    }

    public boolean isEmpty() {
        return this.equals(EMPTY);
    }

    /** This style's set properties over the given one's. */
    public Style applyTo(Style that) {
        return new Style(pick(this.color, that.color), pick(this.bold, that.bold), pick(this.italic, that.italic),
            pick(this.underlined, that.underlined), pick(this.strikethrough, that.strikethrough),
            pick(this.obfuscated, that.obfuscated), pick(this.hoverEvent, that.hoverEvent), pick(this.clickEvent, that.clickEvent));
    }

    private static <T> T pick(T own, T other) {
        return own != null ? own : other;
    }

    @Override
    public String toString() {
        StringJoiner out = new StringJoiner(", ", "{", "}");
        if (this.color != null) out.add("color=" + this.color);
        flag(out, "bold", this.bold);
        flag(out, "italic", this.italic);
        flag(out, "underlined", this.underlined);
        flag(out, "strikethrough", this.strikethrough);
        flag(out, "obfuscated", this.obfuscated);
        if (this.hoverEvent != null) out.add("hover=" + this.hoverEvent);
        if (this.clickEvent != null) out.add("click=" + this.clickEvent);
        return out.toString();
    }

    private static void flag(StringJoiner out, String name, Boolean value) {
        if (value != null) out.add(value ? name : "!" + name);
    }

}
