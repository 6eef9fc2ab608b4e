/*
 * Builds the chat lines shown by the about command. load reads display metadata from the jar's
 * neoforge.mods.toml with a simple line scan and keeps built-in values when the file or a key is
 * missing. build takes metadata from the active Platform, renders the icon PNG into coloured rows
 * of block glyphs, and caches a console block and a full block in static arrays. The full block
 * places the name, version, links and a word-wrapped description beside the icon rows, or below
 * them when the icon is too short.
 */
package dev.sbs.neoforge121;

import dev.sbs.core.Platform;
import dev.sbs.core.Platforms;
import dev.sbs.core.SidebarMod;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

/**
 * About blocks for the NeoForge {@code /styledsidebars} command: a colour-coded
 * block-art {@link #icon} beside the mod name, version, description and author /
 * source links, rendered with {@link Component} styling (hex colours + hover / click
 * events).
 */
public final class NeoForgeModInfo {

    private static final int ACCENT = 0x66D1F2;
    private static final String BLOCK = "\u2588"; // glyph used for each icon pixel

    /**
     * The caches start as empty arrays, so before build runs, aboutFull and aboutConsole return no
     * lines rather than null.
     */
    private static Component[] icon = new Component[0];
    private static Component[] aboutFull = new Component[0];
    private static Component[] aboutConsole = new Component[0];

    private final String name;
    private final String version;
    private final String description;
    private final String authors;
    private final String sources;

    private NeoForgeModInfo(String name, String version, String description, String authors, String sources) {
        this.name = name;
        this.version = version;
        this.description = description;
        this.authors = authors;
        this.sources = sources;
    }

    /** Reads name / version / description / authors from {@code mods.toml}, with built-in fallbacks. */
    public static NeoForgeModInfo load() {
        String name = "Styled Sidebars";
        String version = "1.11.1";
        String description = "Customisable sidebars for your Minecraft server!";
        String authors = "ExampleAuthor";
        String sources = "https://sources.example/styled-sidebars";

        // The resource is read whole as UTF-8. If it is absent, every fallback stands. A read
        // failure is logged, and the values set so far are kept.
        try (InputStream in = NeoForgeModInfo.class.getResourceAsStream("/META-INF/neoforge.mods.toml")) {
            if (in != null) {
                String content = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                name = value(content, "displayName", name);
                version = value(content, "version", version);
                description = value(content, "description", description);
                authors = value(content, "authors", authors);
            }
        } catch (Exception e) {
            SidebarMod.LOGGER.warn("Could not read mods.toml for the about text", e);
        }
        // sources has no key in the file scan, so it always keeps its built-in value.
        return new NeoForgeModInfo(name, version, description, authors, sources);
    }

    /** Builds all about blocks from the installed {@link dev.sbs.core.Platforms} metadata. */
    public static void build() {
        Platform platform = Platforms.get();
        NeoForgeModInfo info = new NeoForgeModInfo(
            platform.modName(), platform.modVersion(), platform.modDescription(),
            platform.modAuthors(), platform.modSources());

        // Order matters here. buildFull reads the icon field and returns aboutConsole when the
        // icon is empty, so both must be assigned before aboutFull.
        icon = renderIcon();
        aboutConsole = buildConsole(info);
        aboutFull = buildFull(info);
    }

    private static Component[] buildConsole(NeoForgeModInfo info) {
        List<Component> out = new ArrayList<>();
        // The console block has three lines: the bold accent-coloured name followed by the white
        // version, the description after "> ", and the Authors/Github line.
        out.add(Component.literal(info.name + " ")
            .withStyle(Style.EMPTY.withColor(ACCENT).withBold(true))
            .append(Component.literal(info.version).withStyle(Style.EMPTY.withColor(ChatFormatting.WHITE))));
        out.add(Component.literal("> " + info.description)
            .withStyle(Style.EMPTY.withColor(ChatFormatting.GRAY)));
        out.add(extra(info));
        return out.toArray(new Component[0]);
    }

    /** The icon block with the name / version / description text beside or below it. */
    private static Component[] buildFull(NeoForgeModInfo info) {
        // With no icon art, the full block is the very same array as aboutConsole.
        if (icon.length == 0) return aboutConsole; // fall back to the plain block if there is no icon art

        List<Component> side = new ArrayList<>();
        side.add(Component.literal(info.name)
            .withStyle(Style.EMPTY.withColor(ACCENT).withBold(true)
                .withClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, info.sources))));
        side.add(Component.literal("Version: ").withStyle(Style.EMPTY.withColor(0xF7E1A7))
            .append(Component.literal(info.version).withStyle(Style.EMPTY.withColor(ChatFormatting.WHITE))));
        side.add(extra(info));
        side.add(Component.empty());

        // Wrap the description into short lines so it sits beside the icon.
        List<String> words = new ArrayList<>(Arrays.asList(info.description.split(" ")));
        StringBuilder current = new StringBuilder();
        while (!words.isEmpty()) {
            if (!current.isEmpty()) current.append(' ');
            current.append(words.remove(0));
            if (current.length() > 16) {
                side.add(Component.literal(current.toString()).withStyle(Style.EMPTY.withColor(ChatFormatting.GRAY)));
                current.setLength(0);
            }
        }
        if (!current.isEmpty()) {
            side.add(Component.literal(current.toString()).withStyle(Style.EMPTY.withColor(ChatFormatting.GRAY)));
        }

        List<Component> out = new ArrayList<>();
        // Text goes beside the icon only when the icon has more than two rows beyond the text
        // lines; otherwise the icon rows come first and the text follows.
        if (icon.length > side.size() + 2) {
            // Centre the short text block vertically beside the icon.
            int next = 0;
            for (int i = 0; i < icon.length; i++) {
                // Text starts at row (icon.length - side.size() - 1) / 2 and fills consecutive
                // rows. For example, a 16-row icon with 7 text lines uses rows 4 to 10. The row is
                // copied before appending so the cached icon rows are not altered.
                if (i == (icon.length - side.size() - 1) / 2 + next && next < side.size()) {
                    out.add(icon[i].copy().append("  ").append(side.get(next++)));
                } else {
                    out.add(icon[i]);
                }
            }
        } else {
            // Icon too short to hold the text: icon rows first, then the text block below.
            Collections.addAll(out, icon);
            out.addAll(side);
        }
        return out.toArray(new Component[0]);
    }

    private static Component extra(NeoForgeModInfo info) {
        Component authors = Component.literal("Authors").setStyle(Style.EMPTY.withColor(ChatFormatting.AQUA)
            .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, Component.literal(info.authors))));
        Component github = Component.literal("Github").setStyle(Style.EMPTY.withColor(ChatFormatting.BLUE).withUnderlined(true)
            .withClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, info.sources))
            .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, Component.literal(info.sources))));
        // This gives "[Authors] [Github]" in dark gray. Hovering Authors shows the authors string,
        // and clicking Github opens the sources address.
        return Component.literal("[").append(authors).append("] [").append(github).append("]")
            .withStyle(Style.EMPTY.withColor(ChatFormatting.DARK_GRAY));
    }

    /** Colour-codes the icon PNG into one Component per pixel row, merging runs of equal colour. */
    private static Component[] renderIcon() {
        // A missing resource or unreadable image returns an empty array, which makes buildFull
        // fall back to the console block. Other failures are logged and also return empty.
        try (InputStream in = NeoForgeModInfo.class.getResourceAsStream("/assets/styled_sidebars/icon_ingame.png")) {
            if (in == null) return new Component[0];
            BufferedImage image = ImageIO.read(in);
            if (image == null) return new Component[0];

            List<Component> rows = new ArrayList<>(image.getHeight());
            for (int y = 0; y < image.getHeight(); y++) {
                MutableComponent row = Component.literal("");
                int runLength = 0;
                // Alpha is masked off, so pixels compare on RGB only. A colour change flushes the
                // current run as one styled string: pixels A, A, B give "██" in A, then "█" in B.
                int current = image.getRGB(0, y) & 0xFFFFFF;
                for (int x = 0; x < image.getWidth(); x++) {
                    int pixel = image.getRGB(x, y) & 0xFFFFFF;
                    if (pixel == current) {
                        runLength++;
                    } else {
                        row.append(Component.literal(BLOCK.repeat(runLength)).withStyle(Style.EMPTY.withColor(current)));
                        current = pixel;
                        runLength = 1;
                    }
                }
                // The last run is flushed after the loop, because the inner loop appends only on a
                // colour change.
                row.append(Component.literal(BLOCK.repeat(runLength)).withStyle(Style.EMPTY.withColor(current)));
                rows.add(row);
            }
            return rows.toArray(new Component[0]);
        } catch (Exception e) {
            SidebarMod.LOGGER.warn("Could not render the about icon", e);
            return new Component[0];
        }
    }

    /** Reads a top-level {@code key="value"} from the raw {@code mods.toml}. */
    private static String value(String content, String key, String fallback) {
        // The first line anywhere in the file whose trimmed text starts with key= wins. A line
        // with spaces around the equals sign does not match. Quotes are stripped only when both
        // ends have one, so description="Hi there" yields Hi there, and an unquoted value is
        // returned as is.
        for (String line : content.split("\n")) {
            String trimmed = line.trim();
            if (trimmed.startsWith(key + "=")) {
                String out = trimmed.substring(key.length() + 1).trim();
                if (out.length() >= 2 && out.charAt(0) == '"' && out.endsWith("\"")) {
                    out = out.substring(1, out.length() - 1);
                }
                return out;
            }
        }
        return fallback;
    }

    public String name() { return name; }

    public String version() { return version; }

    public String description() { return description; }

    public String authors() { return authors; }

    public String sources() { return sources; }

    /** The full about block (icon + info) shown to in-game players. */
    public static Component[] aboutFull() { return aboutFull; }

    /** The plain about block for console / rcon. */
    public static Component[] aboutConsole() { return aboutConsole; }
}
