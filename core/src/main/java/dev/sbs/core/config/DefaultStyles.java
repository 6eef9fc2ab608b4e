/*
 * Builds the SidebarDefinition objects for the shipped styles. Each factory makes a new
 * definition, sets its display name, its title frames and either its lines or its pages, and
 * returns it. The private line helper turns a left/right text pair into a Line with one slot. The
 * scrolling style is sized from PlayerSidebar.MAX_LINES, and the disabled style hides the sidebar
 * only because its line list is empty.
 */
package dev.sbs.core.config;

import dev.sbs.core.PlayerSidebar;

import java.util.ArrayList;
import java.util.List;

/**
 * The styles that {@link ConfigManager} writes on a first load, and the empty definition behind
 * {@link Style#FALLBACK}.
 */
public final class DefaultStyles {

    /**
     * Only the static factories are used; no instance is ever made.
     */
    private DefaultStyles() {
    }

    /** No lines and no pages, so a style built from it is empty. */
    public static SidebarDefinition emptyDefinition() {
        // Every field keeps its SidebarDefinition default, and lines and pages stay null.
        return new SidebarDefinition();
    }

    /** An animated title over the player's, the server's and the world's values. */
    public static SidebarDefinition defaultStyle() {
        SidebarDefinition definition = new SidebarDefinition();
        definition.configName = "Default";
        // Two frames with the gradient colours swapped; with the default titleChange of 4, each
        // frame holds for four renders before the other one shows.
        definition.title = List.of(
            "<gr:#66d1f2:#b38cff><b>Styled Sidebars</gr>",
            "<gr:#b38cff:#66d1f2><b>Styled Sidebars</gr>");
        // Every right side is empty, so Line.toJson writes each of these lines back as a plain
        // string rather than an object; ConfigManagerTest expects these eleven lines.
        definition.lines = List.of(
            line("<dark_gray>%server:time HH:mm%", ""),
            line("", ""),
            line("<white>Player: <aqua>%player:name%", ""),
            line("<white>Ping: %player:ping_colored%<gray>ms", ""),
            line("<white>Played: <yellow>%player:playtime%", ""),
            line(" ", ""),
            line("<white>Online: <green>%server:online%<gray>/%server:max_players%", ""),
            line("<white>TPS: %server:tps_colored%", ""),
            line("<white>Time: <gold>%world:time%", ""),
            line("  ", ""),
            line("<rb>play.example.net</rb>", ""));
        return definition;
    }

    /** Names on the left, values in a right-hand column. */
    public static SidebarDefinition rightTextStyle() {
        SidebarDefinition definition = new SidebarDefinition();
        definition.configName = "Right text";
        definition.title = List.of("<aqua><b>Stats");
        // These lines have right-hand text, so toJson writes each as an object with a [left,
        // right] pair, and Style reports hasRight on them.
        definition.lines = List.of(
            line("<gray>Player", "<aqua>%player:name%"),
            line("<gray>Health", "<red>%player:health%<gray>/%player:max_health%"),
            line("<gray>Food", "<gold>%player:hunger%"),
            line("<gray>World", "<green>%world:name%"),
            line("<gray>Position", "<white>%player:pos_x 0% %player:pos_y 0% %player:pos_z 0%"));
        return definition;
    }

    /** More lines than a sidebar holds, so a window scrolls through them. */
    public static SidebarDefinition scrollingStyle() {
        SidebarDefinition definition = new SidebarDefinition();
        definition.configName = "Scrolling";
        definition.title = List.of("<yellow><b>Scrolling");
        // These match the field defaults: the window moves one step every two renders and wraps
        // round to the top.
        definition.scrollSpeed = 2;
        definition.scrollLoop = true;
        // A mutable list, because the loop below adds to it; List.of would refuse the add.
        definition.lines = new ArrayList<>();
        // Six lines more than the window holds, so the window has six steps before the end;
        // ConfigManagerTest reads 20 lines back.
        for (int i = 1; i <= PlayerSidebar.MAX_LINES + 6; i++)
            definition.lines.add(line("<gr:#ffaa00:#ff5555>Line " + i + "</gr>", ""));
        return definition;
    }

    /** Pages shown in turn. */
    public static SidebarDefinition pagedStyle() {
        SidebarDefinition definition = new SidebarDefinition();
        definition.configName = "Pages";
        // The title and the pages both change every 20 renders and both start at the first entry,
        // so title n stays in step with page n.
        definition.title = List.of("<green><b>Pages <gray>1", "<green><b>Pages <gray>2", "<green><b>Pages <gray>3");
        definition.pageChange = 20;
        definition.titleChange = 20;
        // lines stays null, so the style runs in pages mode.
        definition.pages = List.of(
            List.of(line("<white>Player: <aqua>%player:name%", ""), line("<white>Ping: %player:ping_colored%", "")),
            List.of(line("<white>TPS: %server:tps_colored%", ""), line("<white>MSPT: %server:mspt_colored%", "")),
            List.of(line("<white>World: <green>%world:name%", ""), line("<white>Time: <gold>%world:time_alt%", "")));
        return definition;
    }

    /** No lines, so choosing it hides the sidebar. */
    public static SidebarDefinition disabledStyle() {
        SidebarDefinition definition = new SidebarDefinition();
        definition.configName = "Disabled";
        // An empty list rather than null; ConfigManagerTest checks that the written style reports
        // isEmpty.
        definition.lines = List.of();
        return definition;
    }

    /**
     * The slot is always [left, right]; an empty right means the line has no right-hand column.
     * Line.values starts as a mutable list, so the add works.
     */
    private static SidebarDefinition.Line line(String left, String right) {
        SidebarDefinition.Line line = new SidebarDefinition.Line();
        line.values.add(new String[]{left, right});
        return line;
    }

}
