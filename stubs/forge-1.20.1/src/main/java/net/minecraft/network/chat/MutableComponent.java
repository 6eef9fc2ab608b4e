// Stand-in for Minecraft 1.20.1, served by no registry here: chat text that can be built on.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;

/**
 * Literal text with a style and siblings. Equal when text, style and siblings are equal; prints as
 * {@code "text"}, then the style unless empty, then {@code [sibling, ...]} when it has siblings.
 */
public final class MutableComponent implements Component {

    private final String text;
    private Style style = Style.f_131099_;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text) {
        this.text = text;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(this.text);
        this.siblings.forEach(sibling -> out.append(sibling.getString()));
        return out.toString();
    }

    @Override
    public MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(this.text);
        copy.style = this.style;
        copy.siblings.addAll(this.siblings);
        return copy;
    }

    /** setStyle(style). */
    public MutableComponent m_6270_(Style style) {
        this.style = style;
        return this;
    }

    /** withStyle(style): the given style's set properties over this one's. */
    public MutableComponent m_130948_(Style style) {
        return m_6270_(style.applyTo(this.style));
    }

    /** withStyle(format). */
    public MutableComponent m_130940_(ChatFormatting format) {
        return m_6270_(this.style.m_131140_(format));
    }

    /** append(component). */
    public MutableComponent m_7220_(Component sibling) {
        this.siblings.add(sibling);
        return this;
    }

    /** append(text). */
    public MutableComponent m_130946_(String text) {
        return m_7220_(Component.m_237113_(text));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MutableComponent that && this.text.equals(that.text)
                && this.style.equals(that.style) && this.siblings.equals(that.siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.text, this.style, this.siblings);
    }

    @Override
    public String toString() {
        String out = "\"" + this.text + "\"" + (this.style.equals(Style.f_131099_) ? "" : this.style);
        return this.siblings.isEmpty() ? out
                : out + this.siblings.stream().map(String::valueOf).collect(Collectors.joining(", ", "[", "]"));
    }

}
