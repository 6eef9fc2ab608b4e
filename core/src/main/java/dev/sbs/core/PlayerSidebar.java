package dev.sbs.core;

import dev.sbs.core.config.Style;
import dev.sbs.core.placeholder.PlayerView;
import dev.sbs.core.text.TextNode;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Per-player sidebar state: the style currently in use plus the cursors for
 * paging and scrolling, and the logic that turns the static config into the
 * rows to display on one render tick.
 *
 * <p>Pages pick a new page every {@code pageChange} ticks, and when more than
 * {@value #MAX_LINES} lines are visible a sliding window of {@value #MAX_LINES}
 * lines shifts every {@code scrollSpeed} ticks, with an optional loop.
 *
 * <p>The class is loader-agnostic.
 */
public final class PlayerSidebar {

    /** Maximum number of lines one scoreboard can display. */
    public static final int MAX_LINES = 14;

    /** The style this player is currently on (may be the fallback style). */
    private Style style;
    private int pageCursor;
    private int titleCursor;
    private int scrollPos;

    public PlayerSidebar(Style style) {
        this.style = style;
    }

    public Style style() {
        return this.style;
    }

    /** Whether this player has a non-empty style attached. */
    public boolean isActive() {
        return this.style != null && !this.style.isEmpty();
    }

    /** The tick period between renders, derived from the attached style. */
    public int updateRate() {
        // Without an active style, the render period is 20 ticks.
        return this.isActive() ? this.style.updateRate() : 20;
    }

    /** Swaps in a new style and resets every animation cursor. */
    public void setStyle(Style style) {
        // Compared by identity, so re-applying the same instance keeps the animation running
        // instead of restarting it.
        if (this.style == style) return;
        this.style = style;
        this.pageCursor = 0;
        this.titleCursor = 0;
        this.scrollPos = 0;
    }

    /** The title to show for the upcoming animation frame. */
    public TextNode nextTitle() {
        List<TextNode> titles = this.style.title;
        // Each title shows for titleChange frames. With titleChange 3 and two titles, frames 0-2
        // show title 0 and frames 3-5 show title 1; at cursor 6 the index is 2, so it wraps to 0.
        // A zero or negative setting counts as 1.
        int idx = this.titleCursor / Math.max(this.style.definition.titleChange, 1);

        if (idx >= titles.size()) {
            idx = 0;
            this.titleCursor = 0;
        }

        this.titleCursor++;
        return titles.get(idx);
    }

    /**
     * Builds the rows to display for this player on this tick: filters out
     * visibility-false lines, then applies the page/scroll window.
     */
    public List<Row> buildRows(PlayerView player) {
        List<Style.CompiledLine> visible = this.currentLines().stream()
                .filter(line -> line.visibleTo(player))
                .collect(Collectors.toCollection(ArrayList::new));

        // At or below MAX_LINES, no scrolling happens and the scroll cursor does not move.
        if (visible.size() <= MAX_LINES)
            return toRows(visible);

        List<Style.CompiledLine> window = this.scrollWindow(visible);
        return toRows(window);
    }

    /** The animation frame for this tick before page/scroll windowing. */
    private List<Style.CompiledLine> currentLines() {
        // Fixed lines take precedence over pages, and the page cursor is not advanced.
        if (this.style.lines != null)
            return this.style.lines;

        List<List<Style.CompiledLine>> pages = this.style.pages;

        if (pages == null || pages.isEmpty())
            return List.of();

        // With pageChange 100 and three pages, each page stays for 100 frames and the cursor
        // restarts at 300.
        int idx = this.pageCursor / Math.max(this.style.definition.pageChange, 1);

        if (idx >= pages.size()) {
            idx = 0;
            this.pageCursor = 0;
        }

        this.pageCursor++;
        return pages.get(idx);
    }

    /** Slices the visible lines into the sliding scroll window. */
    private List<Style.CompiledLine> scrollWindow(List<Style.CompiledLine> visible) {
        int speed = Math.max(this.style.definition.scrollSpeed, 1);
        // The cursor advances before dividing. With speed 2, positions 1, 2, 3, 4 give offsets 0,
        // 1, 1, 2.
        this.scrollPos++;
        int i = this.scrollPos / speed;

        // Reached only with more than MAX_LINES visible lines, so i + MAX_LINES never exceeds the
        // doubled length. With 20 lines and i = 15, the window shows lines 15-19 and then 0-8.
        if (this.style.definition.scrollLoop) {
            if (i >= visible.size()) {
                this.scrollPos = 0;
                i = 0;
            }

            // Doubled list so the window wraps seamlessly at the end.
            List<Style.CompiledLine> doubled = new ArrayList<>(visible.size() * 2);
            doubled.addAll(visible);
            doubled.addAll(visible);
            return new ArrayList<>(doubled.subList(i, i + MAX_LINES));
        }

        // Without looping, the window stops once it would pass the last line and jumps back to the
        // top. With 20 lines, the largest offset is 6.
        if ((i + MAX_LINES) > visible.size()) {
            this.scrollPos = 0;
            i = 0;
        }

        return new ArrayList<>(visible.subList(i, Math.min(i + MAX_LINES, visible.size())));
    }

    private static List<Row> toRows(List<Style.CompiledLine> lines) {
        List<Row> rows = new ArrayList<>(lines.size());

        for (Style.CompiledLine line : lines) {
            rows.add(new Row(line.left(), line.right(), line.hasRight()));
        }

        return rows;
    }

    /** A resolved-but-still-compiled row handed to the loader's score writer. */
    public static final class Row {

        public final List<TextNode> left;
        public final List<TextNode> right;
        public final boolean hasRight;

        Row(List<TextNode> left, List<TextNode> right, boolean hasRight) {
            this.left = left;
            this.right = right;
            this.hasRight = hasRight;
        }

    }

}
