/*
 * Tests PlayerSidebar's per-render cursors on styles that TestKit.style writes into a temporary
 * folder. Each of those calls also reloads ConfigManager, so ConfigManager.style(id) can find any
 * file written earlier in the same test. The titles and frame helpers each advance state:
 * nextTitle moves the title cursor, and buildRows moves the page and scroll cursors. The order of
 * the asserts, and the loops that skip frames, are therefore part of every expected value.
 */
package dev.sbs.core;

import dev.sbs.core.config.ConfigManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** PlayerSidebar: title frames, pages and the scroll window, on styles loaded from files. */
class PlayerSidebarTest {

    /**
     * A fresh folder for each test method; TestKit.style points configDir at it on every call.
     */
    @TempDir
    Path dir;

    /**
     * op starts at 0, so lines gated on operator level stay hidden until the test raises it.
     */
    private final TestKit.Player player = new TestKit.Player();

    /**
     * Gives JSON array items whose text is their own index; numbered(3) is "0","1","2", so a frame
     * can be compared with range().
     */
    private static String numbered(int count) {
        return IntStream.range(0, count).mapToObj(i -> "\"" + i + "\"").collect(Collectors.joining(","));
    }

    private List<String> titles(PlayerSidebar sidebar, int frames) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < frames; i++) out.add(TestKit.text(sidebar.nextTitle()));
        return out;
    }

    /** The first left text of each row of the next frame. */
    private List<String> frame(PlayerSidebar sidebar) {
        return sidebar.buildRows(this.player).stream().map(row -> TestKit.text(row.left.get(0))).toList();
    }

    /**
     * range(1, 4) is ["1", "2", "3"].
     */
    private static List<String> range(int from, int to) {
        return IntStream.range(from, to).mapToObj(String::valueOf).toList();
    }

    @Test
    void titlesCycleAndASwitchRestarts() {
        // Style b is written first, so the load that reads a also picks up b for the later switch.
        TestKit.style(this.dir, "b", "{\"title\": [\"X\", \"Y\"], \"title_change\": 0, \"lines\": [\"x\"]}");
        // Style a has no lines or pages, which is why the sidebar is inactive in the check at the
        // end.
        PlayerSidebar sidebar = new PlayerSidebar(TestKit.style(this.dir, "a", "{\"title\": [\"A\", \"B\"], \"title_change\": 3}"));
        // A title_change of 3 holds each frame for three renders: renders 0-2 show A, 3-5 show B,
        // 6-8 show A and 9 shows B.
        assertEquals(List.of("A", "A", "A", "B", "B", "B", "A", "A", "A", "B"), titles(sidebar, 10));

        // The same style keeps the cursor; another one starts from its first frame. A title change
        // of 0 counts as 1.
        sidebar.setStyle(sidebar.style());
        // Renders 10 and 11 continue the B run that began at render 9.
        assertEquals(List.of("B", "B"), titles(sidebar, 2));
        sidebar.setStyle(ConfigManager.style("b"));
        assertEquals(List.of("X", "Y", "X"), titles(sidebar, 3));
        sidebar.setStyle(ConfigManager.style("a"));
        // Switching to a different style resets the cursor, so a again gives three As.
        assertEquals(List.of("A", "A", "A", "B"), titles(sidebar, 4));
        assertFalse(sidebar.isActive());
        assertEquals(20, sidebar.updateRate());
    }

    @Test
    void pagesTurnAndHiddenLinesDrop() {
        // With page_change 2, each of the three pages shows for two frames, so the seventh frame
        // is back on page 1. The op line needs operator level 4.
        PlayerSidebar sidebar = new PlayerSidebar(TestKit.style(this.dir, "p", "{\"update_tick_time\": 7, \"page_change\": 2, \"pages\": [[\"1\","
            + " {\"require\": {\"type\": \"operator\", \"operator\": 4}, \"values\": [\"op\"]}], [{\"values\": [[\"2\", \"R\"]]}], [\"3\"]]}"));
        assertTrue(sidebar.isActive());
        assertEquals(7, sidebar.updateRate());
        List<List<String>> frames = new ArrayList<>();
        for (int i = 0; i < 7; i++) frames.add(frame(sidebar));
        assertEquals(List.of(List.of("1"), List.of("1"), List.of("2"), List.of("2"), List.of("3"), List.of("3"), List.of("1")), frames);

        // Frame index 7 is still page 1 (7 / 2 = 3, and 3 mod 3 = 0), and the op line now passes
        // its gate.
        this.player.op = 4;
        assertEquals(List.of("1", "op"), frame(sidebar));
        // This call is frame 8 (8 / 2 = 4, and 4 mod 3 = 1), which is the second page with its
        // right-hand text R.
        PlayerSidebar.Row row = sidebar.buildRows(this.player).get(0);
        assertEquals("R", TestKit.text(row.right.get(0)));
        assertTrue(row.hasRight);
    }

    @Test
    void scrollWindowLoopsRoundTheEnd() {
        PlayerSidebar sidebar = new PlayerSidebar(TestKit.style(this.dir, "s", "{\"scroll_speed\": 2, \"lines\": [" + numbered(20) + "]}"));
        // The cursor moves before it is divided, so speed 2 gives offsets 0, 1, 1, 2.
        assertEquals(range(0, 14), frame(sidebar));
        assertEquals(range(1, 15), frame(sidebar));
        assertEquals(range(1, 15), frame(sidebar));
        for (int i = 0; i < 27; i++) frame(sidebar);
        List<String> wrapped = new ArrayList<>(range(15, 20));
        wrapped.addAll(range(0, 9));
        assertEquals(wrapped, frame(sidebar));
        // Frames 38 and 39 have offset 19; frame 40 reaches 20, which wraps to 0.
        for (int i = 0; i < 6; i++) frame(sidebar);
        List<String> last = new ArrayList<>(range(19, 20));
        last.addAll(range(0, 13));
        assertEquals(last, frame(sidebar));
        assertEquals(last, frame(sidebar));
        assertEquals(range(0, 14), frame(sidebar));
    }

    @Test
    void scrollWindowWithoutLoopJumpsBack() {
        PlayerSidebar sidebar = new PlayerSidebar(TestKit.style(this.dir, "n",
            "{\"scroll_speed\": 1, \"scroll_loop\": false, \"lines\": [" + numbered(20) + "]}"));
        // With 20 lines in a window of 14, the largest offset is 6; because the cursor moves
        // first, the first frame already has offset 1.
        for (int offset = 1; offset <= 6; offset++) assertEquals(range(offset, offset + 14), frame(sidebar));
        assertEquals(range(0, 14), frame(sidebar));
        assertEquals(range(1, 15), frame(sidebar));

        // Fourteen lines fit, so nothing scrolls.
        PlayerSidebar fits = new PlayerSidebar(TestKit.style(this.dir, "f", "{\"scroll_speed\": 1, \"lines\": [" + numbered(14) + "]}"));
        assertEquals(range(0, 14), frame(fits));
        assertEquals(range(0, 14), frame(fits));
    }

}
