// Stand-in for Minecraft 1.20.1, served by no registry here: a chat style (by SRG names).
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;

/**
 * The properties of chat text, each unset ({@code null}) unless given. Prints as {@code {}} around
 * its set properties.
 */
public record Style(TextColor color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough,
                    Boolean obfuscated, HoverEvent hoverEvent, ClickEvent clickEvent) {

    /** EMPTY. */
    public static final Style f_131099_ = new Style(null, null, null, null, null, null, null, null);

    /** withColor(color). */
    public Style m_131148_(TextColor color) {
        // This stub always builds a new Style. Minecraft's with-methods return the same Style when
        // the value is unchanged.
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, hoverEvent, clickEvent);
    }

    /** withColor(rgb). */
    public Style m_178520_(int rgb) {
        return m_131148_(TextColor.m_131266_(rgb));
    }

    /** applyFormat(format): the format's colour. */
    public Style m_131140_(ChatFormatting format) {
        // This stub turns the format into its plain RGB value through withColor(rgb), and handles
        // only a colour. Minecraft keeps the named legacy colour for a colour format, and it also
        // handles the style formats, such as bold, and reset.
        return m_178520_(format.getColor());
    }

    /** withBold(bold). */
    public Style m_131136_(Boolean bold) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, hoverEvent, clickEvent);
    }

    /** withItalic(italic). */
    public Style m_131155_(Boolean italic) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, hoverEvent, clickEvent);
    }

    /** withUnderlined(underlined). */
    public Style m_131162_(Boolean underlined) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, hoverEvent, clickEvent);
    }

    /** withStrikethrough(strikethrough). */
    public Style m_178522_(Boolean strikethrough) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, hoverEvent, clickEvent);
    }

    /** withObfuscated(obfuscated). */
    public Style m_178524_(Boolean obfuscated) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, hoverEvent, clickEvent);
    }

    /** withHoverEvent(event). */
    public Style m_131144_(HoverEvent hoverEvent) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, hoverEvent, clickEvent);
    }

    /** withClickEvent(event). */
    public Style m_131142_(ClickEvent clickEvent) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, hoverEvent, clickEvent);
    }

    /** This style's set properties over those of {@code base}. */
    Style applyTo(Style base) {
        return new Style(or(color, base.color), or(bold, base.bold), or(italic, base.italic),
                or(underlined, base.underlined), or(strikethrough, base.strikethrough),
                or(obfuscated, base.obfuscated), or(hoverEvent, base.hoverEvent), or(clickEvent, base.clickEvent));
    }

    private static <T> T or(T value, T fallback) {
        return value != null ? value : fallback;
    }

    @Override
    public String toString() {
        List<String> out = new ArrayList<>();
        if (color != null) out.add("color=" + color);
        flag(out, "bold", bold);
        flag(out, "italic", italic);
        flag(out, "underlined", underlined);
        flag(out, "strikethrough", strikethrough);
        flag(out, "obfuscated", obfuscated);
        if (hoverEvent != null) out.add("hover=" + hoverEvent);
        if (clickEvent != null) out.add("click=" + clickEvent);
        return "{" + String.join(", ", out) + "}";
    }

    private static void flag(List<String> out, String name, Boolean value) {
        if (value != null) out.add(value ? name : "!" + name);
    }

}
