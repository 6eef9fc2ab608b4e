package dev.sbs.core.text;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Parses the markup grammar into a {@link TextNode} tree.
 *
 * <ul>
 *   <li>{@link Frame#parseBody} walks characters appending literal text and dispatching on
 *   {@code <}, {@code %}, and {@code ${}.</li>
 *   <li>Style and color tags change the style of the text that follows them; closing tags
 *   for them are swallowed.</li>
 *   <li>Wrapping tags (gradient / click / hover) take the body up to the first closing tag
 *   of the same group (or the end of input) and parse it recursively; a closing tag of a
 *   different group, such as {@code </green>} for {@code <gr>}, never ends the body.</li>
 *   <li>Tags without a closing {@code >} stay literal; literal text is flushed into
 *   {@link TextNode.Literal} nodes between markup.</li>
 * </ul>
 */
public final class TextParser {

    private TextParser() { }

    /**
     * Parses markup into a single node, wrapping multiple siblings in an empty style.
     */
    public static TextNode parse(String input) {
        // Null parses as empty text. Exactly one node comes back unwrapped. No nodes, or several
        // siblings, come back wrapped in one EMPTY-styled node.
        List<TextNode> nodes = parseNodes(input == null ? "" : input);
        return nodes.size() == 1 ? nodes.get(0) : TextNode.styled(nodes, TextStyle.EMPTY);
    }

    /**
     * Parses markup into sibling nodes, starting from an empty style.
     */
    public static List<TextNode> parseNodes(String input) {
        String text = input == null ? "" : input;
        return new Frame().parseBody(text, 0, text.length(), TextStyle.EMPTY);
    }

    /**
     * Parser scratchpad shared across the recursive body walks.
     */
    private static final class Frame {

        /**
         * Parses input[from, to) into siblings. The style is local to this call, so tags inside a
         * nested body never change the caller's style once it returns.
         */
        private List<TextNode> parseBody(String input, int from, int to, TextStyle style) {
            List<TextNode> nodes = new ArrayList<>();
            StringBuilder literal = new StringBuilder();

            int i = from;
            while (i < to) {
                char c = input.charAt(i);

                // escape: \<, \\, etc. emit the escaped character literally
                if (c == '\\' && i + 1 < to) {
                    literal.append(input.charAt(i + 1));
                    i += 2;
                    continue;
                }

                // %placeholder%
                if (c == '%') {
                    // indexOf scans past to, so end < to keeps the placeholder inside this body.
                    // end > i + 1 rejects %%, which stays literal. Backslashes are not honoured
                    // between the percent signs.
                    int end = input.indexOf('%', i + 1);
                    if (end > i + 1 && end < to) {
                        flush(literal, style, nodes);
                        addPlaceholder(input.substring(i + 1, end), style, nodes);
                        i = end + 1;
                        continue;
                    }
                }

                // dynamic ${key}
                if (c == '$' && i + 1 < to && input.charAt(i + 1) == '{') {
                    // ${} with an empty key stays literal, as does a key whose } lies beyond this
                    // body.
                    int end = input.indexOf('}', i + 2);
                    if (end > i + 2 && end < to) {
                        flush(literal, style, nodes);
                        add(new TextNode.Dynamic(input.substring(i + 2, end)), style, nodes);
                        i = end + 1;
                        continue;
                    }
                }

                // markup tag
                if (c == '<') {
                    int tagEnd = findTagEnd(input, i, to);
                    if (tagEnd >= 0) {
                        String body = input.substring(i + 1, tagEnd);
                        // <> appends only the < here. The > is added as ordinary text on the next
                        // pass, so <> stays literal.
                        if (body.isEmpty()) {
                            literal.append(c);
                            i++;
                            continue;
                        }

                        // stray closing tag — swallow it
                        if (body.charAt(0) == '/') {
                            // This also drops closers of style tags, so </b> never ends bold. A
                            // style lasts until a reset, a second toggle or the end of this body.
                            i = tagEnd + 1;
                            continue;
                        }

                        // The name is the text before the first colon, trimmed and lower-cased.
                        // The argument is the raw rest, unquoted but not trimmed, with any escape
                        // backslashes still in it. <c:'aqua'> gives name c and argument aqua.
                        int colon = body.indexOf(':');
                        String name = (colon < 0 ? body : body.substring(0, colon)).trim().toLowerCase(Locale.ROOT);
                        String arg = colon < 0 ? "" : unquote(body.substring(colon + 1));

                        // <#RRGGBB> / <&color> shorthand
                        if (name.startsWith("#") || name.startsWith("&")) {
                            Integer color = Colors.parse(name.substring(1));
                            if (color != null) {
                                flush(literal, style, nodes);
                                style = style.withColor(color);
                                i = tagEnd + 1;
                                continue;
                            }
                        }

                        // inline style tag
                        TextStyle styled = applyStyleTag(name, arg, style);
                        if (styled != null) {
                            flush(literal, style, nodes);
                            style = styled;
                            i = tagEnd + 1;
                            continue;
                        }

                        // wrapping tag (gradient / click / hover) — body runs to its closer or the end of input
                        String group = wrapGroup(name);
                        if (group != null) {
                            int bodyStart = tagEnd + 1;
                            // Any alias closes the group, so </rainbow> ends a <gr> body.
                            // Same-group openers are not counted: the first matching closer ends
                            // this body.
                            int bodyEnd = findMatchingClose(input, bodyStart, to, group);
                            int childEnd = bodyEnd < 0 ? to : bodyEnd;

                            flush(literal, style, nodes);
                            List<TextNode> children = parseBody(input, bodyStart, childEnd, style);

                            if (group.equals("gradient")) {
                                nodes.add(TextNode.gradient(children, buildGradient(name, arg)));
                            } else if (group.equals("click")) {
                                // Splits at the first colon only, so the value may hold colons:
                                // <click:run_command:/tp 1:2> gives action run_command and value
                                // /tp 1:2. Quotes were removed only if they wrapped the whole
                                // argument, and the value is not trimmed.
                                String[] parts = arg.split(":", 2);
                                TextStyle wrapper = style.withClick(new TextStyle.ClickData(
                                    parts[0].trim().toLowerCase(Locale.ROOT), parts.length > 1 ? parts[1] : ""
                                ));
                                nodes.add(TextNode.styled(children, wrapper));
                            } else { // hover
                                nodes.add(TextNode.styled(children, style.withHover(hoverData(arg))));
                            }

                            // Resume after the closer's >, or at the end of the range when the
                            // body was never closed.
                            i = bodyEnd < 0 ? to : skipTag(input, bodyEnd, to);
                            continue;
                        }

                        // self-closing helpers
                        if (name.equals("newline")) {
                            flush(literal, style, nodes);
                            // Emitted without the current style.
                            nodes.add(TextNode.of("\n"));
                            i = tagEnd + 1;
                            continue;
                        }

                        if (name.equals("key") || name.equals("keybind")) {
                            flush(literal, style, nodes);
                            // The argument is shown under an empty style, not the current one.
                            nodes.add(TextNode.styled(List.<TextNode>of(TextNode.of(arg)), TextStyle.EMPTY));
                            i = tagEnd + 1;
                            continue;
                        }
                    }
                }

                // Not markup. The < of an unknown or unterminated tag is kept, and the rest of the
                // tag is scanned as ordinary text.
                literal.append(c);
                i++;
            }

            flush(literal, style, nodes);
            return nodes;
        }

        /**
         * Same first-colon split as click. An empty kind becomes show_text.
         */
        private static TextStyle.HoverData hoverData(String arg) {
            String[] parts = arg.split(":", 2);
            String kind = parts[0].trim().toLowerCase(Locale.ROOT);
            String value = parts.length > 1 ? parts[1] : "";
            return new TextStyle.HoverData(kind.isEmpty() ? "show_text" : kind, value, null);
        }

        /**
         * Strips surrounding single quotes: {@code 'AQUA'} -> {@code AQUA}.
         */
        private static String unquote(String value) {
            if (value.length() >= 2 && value.charAt(0) == '\'' && value.endsWith("'"))
                return value.substring(1, value.length() - 1);
            return value;
        }

        /**
         * The body up to the first space is the lower-cased id, and the rest is the raw argument:
         * %Stat max hp% gives id stat and argument max hp. An empty argument becomes null.
         */
        private static void addPlaceholder(String body, TextStyle style, List<TextNode> out) {
            int space = body.indexOf(' ');
            String id = (space < 0 ? body : body.substring(0, space)).trim().toLowerCase(Locale.ROOT);
            String arg = space < 0 ? null : body.substring(space + 1);
            add(new TextNode.Placeholder(id, arg == null || arg.isEmpty() ? null : arg), style, out);
        }

        /**
         * An empty buffer adds nothing. The buffer is cleared so the next run reuses it.
         */
        private static void flush(StringBuilder literal, TextStyle style, List<TextNode> out) {
            if (literal.length() == 0)
                return;

            add(TextNode.of(literal.toString()), style, out);
            literal.setLength(0);
        }

        /**
         * Adds the node under the style in effect. Unstyled nodes are added bare rather than
         * wrapped in an empty style.
         */
        private static void add(TextNode node, TextStyle style, List<TextNode> out) {
            out.add(style.isEmpty() ? node : TextNode.styled(List.of(node), style));
        }
    }

    /**
     * Finds the {@code >} that closes the tag starting at {@code <}, honoring backslash
     * escapes, or -1 when there is none before {@code to}.
     */
    private static int findTagEnd(String input, int from, int to) {
        // Starts after the <. A backslash skips the next character, so \> does not close the tag.
        for (int i = from + 1; i < to; i++) {
            char c = input.charAt(i);
            if (c == '\\') {
                i++;
                continue;
            }
            if (c == '>')
                return i;
        }
        return -1;
    }

    /**
     * Finds the index of the first closing tag of the same {@code group}. Closing tags of
     * other groups are skipped.
     */
    private static int findMatchingClose(String input, int from, int to, String group) {
        for (int i = from; i < to; i++) {
            // A backslash skips the next character, as in parseBody, so \< starts no tag.
            if (input.charAt(i) == '\\') {
                i++;
                continue;
            }
            if (input.charAt(i) != '<')
                continue;

            // A < whose tag never closes ends the search, and the caller then treats the body as
            // unclosed.
            int close = findTagEnd(input, i, to);
            if (close < 0)
                return -1;

            String body = input.substring(i + 1, close);
            if (!body.isEmpty() && body.charAt(0) == '/') {
                String tag = body.substring(1).trim().toLowerCase(Locale.ROOT);
                if (wrapGroup(tag) != null && wrapGroup(tag).equals(group))
                    return i;
            }

            i = close; // tags aren't inspected — their content belongs to the child parse
        }

        return -1;
    }

    private static int skipTag(String input, int from, int to) {
        int close = findTagEnd(input, from, to);
        return close < 0 ? to : close + 1;
    }

    /**
     * Maps a tag name to its wrapping group ({@code gradient} / {@code click} /
     * {@code hover}), or {@code null} for inline tags.
     */
    private static String wrapGroup(String name) {
        return switch (name) {
            case "gr", "gradient", "hgr", "hard_gradient", "rb", "rainbow" -> "gradient";
            case "hover" -> "hover";
            case "click" -> "click";
            default -> null;
        };
    }

    /**
     * Returns the new style, or null when the name is not an inline style tag. Format tags toggle:
     * a flag that is null or false becomes true, and true becomes false, so in <b>a<b>b the b is
     * not bold.
     */
    private static TextStyle applyStyleTag(String name, String arg, TextStyle style) {
        switch (name) {
            case "b", "bold" -> {
                return style.withBold(!Boolean.TRUE.equals(style.bold()));
            }
            case "i", "italic", "em" -> {
                return style.withItalic(!Boolean.TRUE.equals(style.italic()));
            }
            case "u", "underlined" -> {
                return style.withUnderlined(!Boolean.TRUE.equals(style.underlined()));
            }
            case "st", "strike", "strikethrough" -> {
                return style.withStrikethrough(!Boolean.TRUE.equals(style.strikethrough()));
            }
            case "obf", "matrix", "obfuscated" -> {
                return style.withObfuscated(!Boolean.TRUE.equals(style.obfuscated()));
            }
            // Drops every property, hover and click included.
            case "reset", "r" -> {
                return TextStyle.EMPTY;
            }
            case "c", "color", "colour" -> {
                // An unparseable argument still returns a style, so <c:?> is consumed with no
                // change rather than left literal.
                Integer color = Colors.parse(arg);
                return color == null ? style : style.withColor(color);
            }
            default -> {
            }
        }

        // <red>, <green>, ...
        Integer named = Colors.byName(name);
        if (named != null)
            return style.withColor(named);

        // color written as a #/& prefixed tag name
        if (name.startsWith("#") || name.startsWith("&")) {
            Integer color = Colors.parse(name.substring(1));
            if (color != null)
                return style.withColor(color);
        }

        return null;
    }

    private static Gradient buildGradient(String name, String arg) {
        // Argument indexes go to rainbow out of order: index 1 first, a fixed 1 second, index 0
        // third, index 2 fourth, and index 3, truncated to int, fifth. Missing or unparseable
        // entries fall back to 1, 0 and -1. An empty argument splits to one empty string and takes
        // every fallback.
        if (name.equals("rb") || name.equals("rainbow")) {
            String[] values = arg.split(":");
            return Gradient.rainbow(
                readFloat(values, 1, 1F),
                1F,
                readFloat(values, 0, 1F),
                readFloat(values, 2, 0F),
                (int) readFloat(values, 3, -1F)
            );
        }

        // Unparseable colors are dropped, so the list may be shorter than the argument or empty.
        List<Integer> colors = new ArrayList<>();
        for (String part : arg.split(":")) {
            Integer color = Colors.parse(part);
            if (color != null)
                colors.add(color);
        }

        boolean hard = name.equals("hgr") || name.equals("hard_gradient");
        return hard ? Gradient.colorsHard(colors) : Gradient.colors(colors);
    }

    private static float readFloat(String[] values, int index, float fallback) {
        if (index >= values.length)
            return fallback;

        try {
            return Float.parseFloat(values[index]);
        } catch (NumberFormatException ex) {
            return fallback;
        }
    }

}
