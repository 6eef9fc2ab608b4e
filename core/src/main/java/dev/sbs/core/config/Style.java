package dev.sbs.core.config;

import dev.sbs.core.placeholder.PlayerView;
import dev.sbs.core.predicate.Predicate;
import dev.sbs.core.text.TextNode;
import dev.sbs.core.text.TextParser;

import java.util.ArrayList;
import java.util.List;

/**
 * A compiled, renderable sidebar style.
 *
 * <p>A {@link Style} bundles the id, the already-parsed {@link TextNode} structure of its title
 * and its lines (or pages), and the style-wide {@link Predicate} visibility gate.
 *
 * <p>Compilation (parsing the config strings into styled-text trees) happens once, in the
 * constructor. The {@link #FALLBACK} instance is built from an empty definition with a blank id.
 *
 * <p>Each {@link CompiledLine} carries a left and a right list of parsed texts, one entry per
 * value pair of the source line, plus its own per-line visibility gate.
 */
public final class Style {

    /** The fallback style: a blank id and an empty definition. */
    public static final Style FALLBACK = new Style("", DefaultStyles.emptyDefinition());

    /** The registration id this style was built from. */
    public final String id;
    /** The source definition this style was compiled from. */
    public final SidebarDefinition definition;
    /** The compiled title; never empty (falls back to a blank). */
    public final List<TextNode> title;
    /** The compiled lines (top-to-bottom), or {@code null} in pages mode. */
    public final List<CompiledLine> lines;
    /** The compiled pages in pages mode (each a top-to-bottom line list), or {@code null} otherwise. */
    public final List<List<CompiledLine>> pages;

    /** The refresh period in ticks, taken from the definition's {@code updateRate}. */
    public int updateRate() {
        return this.definition.updateRate;
    }

    Style(String id, SidebarDefinition definition) {
        // Validation runs before any field is assigned or any text is parsed.
        definition.validate();
        this.id = id;
        this.definition = definition;

        List<TextNode> parsedTitle = new ArrayList<>();
        for (String rawTitle : definition.title) parsedTitle.add(TextParser.parse(rawTitle));
        // An empty title list becomes a single blank node, so title always has at least one entry.
        // List.copyOf makes the list unmodifiable.
        this.title = parsedTitle.isEmpty() ? List.of(TextNode.empty()) : List.copyOf(parsedTitle);

        // If both lines and pages are set, lines wins and pages is ignored.
        if (definition.lines != null) {
            this.lines = compile(definition.lines);
            this.pages = null;
        } else if (definition.pages != null) {
            List<List<CompiledLine>> parsedPages = new ArrayList<>();
            for (List<SidebarDefinition.Line> page : definition.pages) parsedPages.add(compile(page));
            this.pages = List.copyOf(parsedPages);
            this.lines = null;
        } else {
            // With neither set, lines is an empty non-null list, so isEmpty() reports true and the
            // style stays in lines mode.
            this.lines = List.of();
            this.pages = null;
        }
    }

    /**
     * Keeps source order. The result is a plain ArrayList, not an unmodifiable copy.
     */
    private static List<CompiledLine> compile(List<SidebarDefinition.Line> source) {
        List<CompiledLine> out = new ArrayList<>(source.size());
        for (SidebarDefinition.Line row : source) out.add(new CompiledLine(row));
        return out;
    }

    /**
     * One compiled row: per-value (left, right) styled-text pairs plus an optional per-line
     * {@link Predicate} visibility gate.
     */
    public static final class CompiledLine {

        private final List<TextNode> left = new ArrayList<>();
        private final List<TextNode> right = new ArrayList<>();
        private final Predicate require;

        /** Whether any value pair has a non-empty right-hand text. */
        private final boolean hasRight;

        /**
         * Each slot is read as [left, right]. Index 0 feeds left and index 1 feeds right, so both
         * lists stay index-aligned with row.values. Elements past index 1 are not read.
         */
        CompiledLine(SidebarDefinition.Line row) {
            this.require = row.require;
            for (String[] slot : row.values) {
                this.left.add(TextParser.parse(slot[0]));
                this.right.add(TextParser.parse(slot[1]));
            }
            // Tested on the raw source string, not on the parsed node.
            this.hasRight = row.values.stream().anyMatch(slot -> !slot[1].isEmpty());
        }

        /** The parsed left-hand texts, one per value pair. */
        public List<TextNode> left() {
            // Returns the backing list itself, not a copy.
            return this.left;
        }

        /** The parsed right-hand texts, one per value pair. */
        public List<TextNode> right() {
            return this.right;
        }

        /** Whether any value pair has a non-empty right-hand text. */
        public boolean hasRight() {
            return this.hasRight;
        }

        /** Whether this line is shown to {@code player} (absent gate = always). */
        public boolean visibleTo(PlayerView player) {
            return this.require == null || this.require.test(player);
        }
    }

    /** Whether this style is shown to {@code player} (absent gate = always). */
    public boolean visibleTo(PlayerView player) {
        return this.definition.require == null || this.definition.require.test(player);
    }

    /** Whether the style has nothing to render. */
    public boolean isEmpty() {
        // A pages list whose pages are all empty still counts as non-empty.
        return (this.lines != null && this.lines.isEmpty())
            || (this.pages != null && this.pages.isEmpty())
            || (this.pages == null && this.lines == null);
    }

    /** The human-facing display name: the config name override, else the id. */
    public String displayName() {
        // An empty config name also falls back to the id. For FALLBACK that id is blank.
        return this.definition.configName == null || this.definition.configName.isEmpty() ? this.id : this.definition.configName;
    }

}
