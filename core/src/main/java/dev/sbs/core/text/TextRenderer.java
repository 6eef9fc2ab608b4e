package dev.sbs.core.text;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Renders a {@link TextNode} tree into any target through a {@link Sink}. The renderer
 * owns placeholder resolution and gradient painting; the sink owns component
 * construction.
 *
 * @param <S> the output component type
 */
public final class TextRenderer<S> {

    /** Builds target components. */
    public interface Sink<S> {

        S empty();

        S literal(String text);

        S styled(S child, TextStyle style);

        S concat(List<S> children);

        /** Rendered plain-text length of a component — used to advance gradient positions. */
        int plainLength(S component);

    }

    /** Resolves placeholders at render time. */
    @FunctionalInterface
    public interface Placeholders {

        /**
         * @return a resolved {@link StyledText} or a component, or null when unknown
         */
        Object resolve(String id, String arg);

    }

    /** No placeholders registered — every placeholder renders back as literal text. */
    public static final Placeholders NO_PLACEHOLDERS = (id, arg) -> null;

    private final Sink<S> sink;

    private final Placeholders placeholders;

    private final Map<String, StyledText> dynamic;

    /**
     * A null dynamic map becomes an empty one.
     */
    public TextRenderer(Sink<S> sink, Placeholders placeholders, Map<String, StyledText> dynamic) {
        this.sink = sink;
        this.placeholders = placeholders;
        this.dynamic = dynamic == null ? Map.of() : dynamic;
    }

    /**
     * Returns a new renderer and leaves this one unchanged.
     */
    public TextRenderer<S> withPlaceholders(Placeholders placeholders) {
        return new TextRenderer<>(this.sink, placeholders, this.dynamic);
    }

    public TextRenderer<S> withDynamic(Map<String, StyledText> dynamic) {
        return new TextRenderer<>(this.sink, this.placeholders, dynamic);
    }

    /**
     * Renders a single node into a target component.
     */
    public S render(TextNode node) {
        if (node instanceof TextNode.Literal literal)
            return literal.text().isEmpty() ? sink.empty() : sink.literal(literal.text());

        if (node instanceof TextNode.Placeholder placeholder) {
            // An unknown placeholder renders back with its id and argument joined by a colon:
            // %stat max% comes back as %stat:max%.
            Object value = placeholders.resolve(placeholder.id(), placeholder.arg());
            if (value == null)
                return sink.literal(unknown(placeholder));
            return renderValue(value);
        }

        if (node instanceof TextNode.Dynamic dynamicNode) {
            StyledText value = dynamic.get(dynamicNode.key());
            if (value == null)
                // unresolved dynamics render back as literal ${key} text
                return sink.literal("${" + dynamicNode.key() + "}");
            return renderValue(value);
        }

        if (node instanceof TextNode.Styled styled) {
            S inner = sink.concat(renderAll(styled.children(), null));
            return styled.style().isEmpty() ? inner : sink.styled(inner, styled.style());
        }

        if (node instanceof TextNode.GradientNode gradientNode)
            return renderGradient(gradientNode);

        return sink.empty();
    }

    /**
     * Renders a resolved value. A {@link StyledText} renders as its text, carrying its
     * color when it has one; any other value is taken as an already built component.
     */
    private S renderValue(Object value) {
        // Only a set color is carried. Empty colored text still yields a styled empty component.
        if (value instanceof StyledText styled) {
            if (styled.text().isEmpty())
                return styled.hasColor() ? sink.styled(sink.empty(), TextStyle.EMPTY.withColor(styled.color())) : sink.empty();

            S text = sink.literal(styled.text());
            return styled.hasColor() ? sink.styled(text, TextStyle.EMPTY.withColor(styled.color())) : text;
        }

        // Any other value must already be an S. The cast is unchecked under erasure.
        return (S) value;
    }

    private static String unknown(TextNode.Placeholder placeholder) {
        return "%" + placeholder.id() + (placeholder.arg() == null ? "" : ":" + placeholder.arg()) + "%";
    }

    /**
     * Renders children left to right. A non-null gradient paints every literal child so
     * the color carries across child (and therefore tag) boundaries.
     */
    private List<S> renderAll(List<TextNode> nodes, Gradient gradient) {
        List<S> out = new ArrayList<>(nodes.size());
        // A one-element array, so recursion into styled children shares a single position counter.
        int[] pos = new int[1];
        for (TextNode node : nodes)
            append(out, node, gradient, pos);
        return out;
    }

    /**
     * Appends a node, painting every literal character when a gradient is active.
     * Placeholder and dynamic values are not painted, but positions still advance by
     * their length.
     */
    private void append(List<S> out, TextNode node, Gradient gradient, int[] pos) {
        if (node instanceof TextNode.Literal literal) {
            if (literal.text().isEmpty())
                return;

            if (gradient == null) {
                out.add(sink.literal(literal.text()));
                return;
            }

            int length = literal.text().length();
            for (int i = 0; i < length; i++) {
                char c = literal.text().charAt(i);
                // A surrogate pair is painted as one code point and takes one position. A lone
                // surrogate is painted on its own.
                int codePoint = c;
                int step = 1;
                if (Character.isHighSurrogate(c) && i + 1 < length) {
                    char low = literal.text().charAt(i + 1);
                    if (Character.isLowSurrogate(low)) {
                        codePoint = Character.toCodePoint(c, low);
                        step = 2;
                    }
                }

                // The length argument is ignored by the wrapper built in renderGradient, which
                // supplies the measured length.
                int color = gradient.colorAt(pos[0], Integer.MAX_VALUE);
                out.add(sink.styled(sink.literal(new String(Character.toChars(codePoint))), TextStyle.EMPTY.withColor(color)));
                pos[0]++;
                i += step - 1;
            }
            return;
        }

        if (node instanceof TextNode.Placeholder placeholder) {
            Object value = placeholders.resolve(placeholder.id(), placeholder.arg());
            if (value == null) {
                // unknown placeholders render back as literal %text%
                String text = unknown(placeholder);
                out.add(sink.literal(text));
                pos[0] += text.length();
                return;
            }

            // colored values keep their own color and advance by their text length
            if (value instanceof StyledText styled && (styled.hasColor() || gradient == null)) {
                out.add(renderValue(value));
                pos[0] += styled.text().length();
                return;
            }

            // Uncolored values under a gradient are not painted. The position advances by the
            // sink's plain length.
            S rendered = renderValue(value);
            pos[0] += plainLength(rendered);
            out.add(gradient == null ? rendered : sink.styled(rendered, TextStyle.EMPTY));
            return;
        }

        if (node instanceof TextNode.Styled styled) {
            List<S> children = new ArrayList<>();
            // Gradient and position pass through styled nodes, so color carries across tags.
            for (TextNode child : styled.children())
                append(children, child, gradient, pos);
            S inner = sink.concat(children);
            out.add(styled.style().isEmpty() ? inner : sink.styled(inner, styled.style()));
            return;
        }

        // Unlike render, an unresolved dynamic here adds nothing and leaves the position
        // unchanged.
        if (node instanceof TextNode.Dynamic dynamicNode) {
            StyledText value = dynamic.get(dynamicNode.key());
            if (value != null) {
                out.add(renderValue(value));
                pos[0] += value.text().length();
            }

            return;
        }

        // A nested gradient paints its own children starting from position 0. Its text still
        // takes its place in this gradient's positions, as measure counts it.
        if (node instanceof TextNode.GradientNode nested) {
            out.add(renderGradient(nested));
            pos[0] += measure(nested.children());
        }
    }

    private int plainLength(S component) {
        return sink.plainLength(component);
    }

    private S renderGradient(TextNode.GradientNode node) {
        // Total length is fixed up front so colorAt sees the full span.
        int length = measure(node.children());
        Gradient fixed = new Gradient() {
            @Override
            public int colorAt(int pos, int ignored) {
                return node.gradient().colorAt(pos, length);
            }
        };

        return sink.concat(renderAll(node.children(), fixed));
    }

    /**
     * Counts the positions that append gives the nodes: one per code point of literal text, as
     * append paints them, and a placeholder's or a resolved dynamic's text length, as append
     * advances by it, descending into styled and gradient nodes.
     */
    private int measure(List<TextNode> nodes) {
        int length = 0;
        for (TextNode node : nodes) {
            if (node instanceof TextNode.Literal literal)
                length += literal.text().codePointCount(0, literal.text().length());
            else if (node instanceof TextNode.Placeholder)
                length += plainLength(render(node));
            else if (node instanceof TextNode.Dynamic dynamicNode && dynamic.get(dynamicNode.key()) != null)
                length += dynamic.get(dynamicNode.key()).text().length();
            else if (node instanceof TextNode.Styled styled)
                length += measure(styled.children());
            else if (node instanceof TextNode.GradientNode gradient)
                length += measure(gradient.children());
        }
        return length;
    }

}
