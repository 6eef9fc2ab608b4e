// Stand-in for Minecraft 1.21.1, served by no registry here: a chat text.
package net.minecraft.network.chat;

import java.util.List;

/** A chat text: its own text, its style, and the texts appended to it. */
public interface Component {

    Style getStyle();

    List<Component> getSiblings();

    /** The plain text, siblings included. */
    String getString();

    /** A new component with the same text and style and its own list of the same siblings. */
    MutableComponent copy();

    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    static MutableComponent empty() {
        return literal("");
    }

}
