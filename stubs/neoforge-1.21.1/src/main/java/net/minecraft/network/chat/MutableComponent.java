// Stand-in for Minecraft 1.21.1, served by no registry here: a chat text that can be styled and appended to.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.ChatFormatting;

/**
 * A chat text that is styled and appended to in place. Equal when text, style and siblings are;
 * prints as {@code "text"}, then its style when set, then its siblings.
 */
public final class MutableComponent implements Component {

    private final String text;
    private final List<Component> siblings;
    private Style style;

    MutableComponent(String text) {
        this(text, new ArrayList<>(), Style.EMPTY);
    }

    private MutableComponent(String text, List<Component> siblings, Style style) {
        this.text = text;
        this.siblings = siblings;
        this.style = style;
    }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    /** Sets the given style's properties over this one's. */
    public MutableComponent withStyle(Style style) {
        return this.setStyle(style.applyTo(this.style));
    }

    public MutableComponent withStyle(ChatFormatting format) {
        return this.setStyle(this.style.withColor(format));
    }

    public MutableComponent append(String text) {
        return this.append(Component.literal(text));
    }

    public MutableComponent append(Component sibling) {
        this.siblings.add(sibling);
        return this;
    }

    @Override
    public Style getStyle() {
        return this.style;
    }

    @Override
    public List<Component> getSiblings() {
        return this.siblings;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(this.text);
        for (Component sibling : this.siblings) out.append(sibling.getString());
        return out.toString();
    }

    @Override
    public MutableComponent copy() {
        return new MutableComponent(this.text, new ArrayList<>(this.siblings), this.style);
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
        return '"' + this.text + '"' + (this.style.isEmpty() ? "" : this.style) + (this.siblings.isEmpty() ? "" : this.siblings);
    }

}
