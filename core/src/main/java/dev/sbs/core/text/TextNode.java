package dev.sbs.core.text;

import java.util.Collections;
import java.util.List;

/**
 * A format-neutral text tree: literals, placeholder and dynamic tokens, and style / gradient scopes over child nodes.
 */
public abstract class TextNode {

    /**
     * Package-private, so only this package can add node kinds.
     */
    TextNode() { }

    // ---- leaves ----

    /** A run of plain text with no formatting. */
    public static final class Literal extends TextNode {

        /**
         * One shared instance backs every empty literal handed out by empty() and of("").
         */
        private static final Literal EMPTY = new Literal("");

        private final String text;

        Literal(String text) {
            this.text = text;
        }

        /** @return the literal text. */
        public String text() {
            return this.text;
        }

        @Override
        public String toString() {
            return "Literal[" + this.text + "]";
        }

    }

    /** A named placeholder token with an optional argument. */
    public static final class Placeholder extends TextNode {

        private final String id;
        private final String arg;

        /**
         * @param id placeholder identifier.
         * @param arg the optional argument, or {@code null} for none.
         */
        public Placeholder(String id, String arg) {
            this.id = id;
            this.arg = arg;
        }

        /** @return the placeholder identifier. */
        public String id() {
            return this.id;
        }

        /** @return the argument, or {@code null} when the token carries none. */
        public String arg() {
            return this.arg;
        }

        @Override
        public String toString() {
            // Mirrors the "<id> <arg>" token form. With no argument, only the id is shown.
            return "Placeholder[" + this.id + (this.arg == null ? "" : " " + this.arg) + "]";
        }

    }

    /** A runtime-filled value identified by a key. */
    public static final class Dynamic extends TextNode {

        private final String key;

        /** @param key identifies which runtime value to fill. */
        public Dynamic(String key) {
            this.key = key;
        }

        /** @return the runtime-value key. */
        public String key() {
            return this.key;
        }

        @Override
        public String toString() {
            return "Dynamic[" + this.key + "]";
        }

    }

    // ---- containers ----

    /**
     * A solid style scope: the {@link TextStyle} applied to the children inside it.
     */
    public static final class Styled extends TextNode {

        private final List<TextNode> children;
        private final TextStyle style;

        Styled(List<TextNode> children, TextStyle style) {
            // unmodifiableList is a read-only view, not a copy. Later changes to the caller's list
            // show through, so callers must not mutate it after construction.
            this.children = Collections.unmodifiableList(children);
            this.style = style;
        }

        /** @return the children inside this scope. */
        public List<TextNode> children() {
            return this.children;
        }

        /** @return the style applied to this scope. */
        public TextStyle style() {
            return this.style;
        }

        @Override
        public String toString() {
            // The style prints through its own toString, directly followed by the child list.
            return "Styled" + this.style + this.children;
        }

    }

    /** A region rendered with a {@link Gradient} across its children. */
    public static final class GradientNode extends TextNode {

        private final List<TextNode> children;
        private final Gradient gradient;

        GradientNode(List<TextNode> children, Gradient gradient) {
            // Same read-only view as Styled: the caller's list is wrapped, not copied.
            this.children = Collections.unmodifiableList(children);
            this.gradient = gradient;
        }

        /** @return the children inside the gradient region. */
        public List<TextNode> children() {
            return this.children;
        }

        /** @return the gradient applied to this region. */
        public Gradient gradient() {
            return this.gradient;
        }

        @Override
        public String toString() {
            // The gradient is left out, so regions differing only in gradient print alike.
            return "Gradient" + this.children;
        }

    }

    // ---- static constructors ----

    /** @return the shared empty literal. */
    public static TextNode empty() {
        return Literal.EMPTY;
    }

    /** @param text literal text. @return a literal node, or {@link #empty()} when empty. */
    public static TextNode of(String text) {
        // A null text throws. An empty text returns the shared empty literal instead of a new
        // node.
        return text.isEmpty() ? empty() : new Literal(text);
    }

    /** @param children styled children. @param style the style. @return a {@link Styled} node. */
    public static TextNode styled(List<TextNode> children, TextStyle style) {
        // No copy is made. The node wraps the given list as a view.
        return new Styled(children, style);
    }

    /** @param children gradient children. @param gradient the gradient. @return a {@link GradientNode}. */
    public static TextNode gradient(List<TextNode> children, Gradient gradient) {
        return new GradientNode(children, gradient);
    }

}
