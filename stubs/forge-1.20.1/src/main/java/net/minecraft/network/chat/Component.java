// Stand-in for Minecraft 1.20.1, served by no registry here: chat text (by SRG names).
package net.minecraft.network.chat;

/** A piece of chat text with a style and appended siblings. */
public interface Component {

    /** The plain text of this component and its siblings, without styles. */
    String getString();

    /** copy(): a mutable copy with the same text, style and siblings. */
    MutableComponent m_6881_();

    /** literal(text). */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text);
    }

    /** empty(). */
    static MutableComponent m_237119_() {
        return new MutableComponent("");
    }

}
