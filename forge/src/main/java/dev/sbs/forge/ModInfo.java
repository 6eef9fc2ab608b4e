/*
 * Builds the mod's about text as arrays of chat components in two forms: a three-line console form
 * and a fuller in-game form that puts name, version, links and a word-wrapped description beside a
 * pixel-art icon. The build step reads metadata from the active platform, renders the icon PNG row
 * by row, and stores the results in static fields that the two getters return. The icon is
 * optional: if it cannot be loaded or decoded, the full form is the console form. A separate load
 * step can parse the same metadata out of the shipped mods.toml, keeping built-in defaults for any
 * key it cannot find.
 */
package dev.sbs.forge;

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
 * Describes the mod for the about screen and the console log lines: a compact console version and
 * a full in-game version with a coloured pixel art icon.
 */
public final class ModInfo {

    /**
     * RGB colour (no alpha) used for the mod name in both the console and the in-game forms.
     */
    private static final int ACCENT = 0x66D1F2;
    /**
     * Full-block glyph; each icon pixel becomes one of these, tinted with that pixel's colour.
     */
    private static final String BLOCK = "\u2588";

    /**
     * These stay empty arrays until build() runs, so the getters return zero lines, not null,
     * before then.
     */
    private static Component[] icon = new Component[0];
    private static Component[] aboutFull = new Component[0];
    private static Component[] aboutConsole = new Component[0];

    private final String name;
    private final String version;
    private final String description;
    private final String authors;
    private final String sources;

    private ModInfo(String name, String version, String description, String authors, String sources) {
        this.name = name;
        this.version = version;
        this.description = description;
        this.authors = authors;
        this.sources = sources;
    }

    /** Reads the mod metadata out of the shipped {@code mods.toml}. */
    public static ModInfo load() {
        // Defaults used whenever the resource is missing, a key is absent, or reading fails
        // partway.
        String name = "Styled Sidebars";
        String version = "1.11.1";
        String description = "Customisable sidebars for your Minecraft server!";
        String authors = "ExampleAuthor";
        String sources = "https://git.example/example-author/StyledSidebars";

        // The sources value is never read from the file, so it always keeps the default above.
        try (InputStream in = ModInfo.class.getResourceAsStream("/META-INF/mods.toml")) {
            if (in != null) {
                String content = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                name = value(content, "displayName", name);
                version = value(content, "version", version);
                description = value(content, "description", description);
                authors = value(content, "authors", authors);
            }
        } catch (Exception e) {
            // Any failure, including a decode error, is only logged; values already replaced keep
            // their new value and the rest keep their defaults.
            SidebarMod.LOGGER.warn("Could not read mods.toml for the about text", e);
        }

        return new ModInfo(name, version, description, authors, sources);
    }

    /** Loads the metadata from the platform and pre-renders every about/console component. */
    public static void build() {
        // Requires Platforms to be set before this runs; the metadata comes from the platform, not
        // from load().
        Platform platform = Platforms.get();
        ModInfo info = new ModInfo(platform.modName(), platform.modVersion(), platform.modDescription(),
                platform.modAuthors(), platform.modSources());

        icon = renderIcon();
        aboutConsole = buildConsole(info);

        // With no icon there is nothing to place text beside, so the full form reuses the console
        // array itself.
        if (icon.length == 0) {
            aboutFull = aboutConsole;
            return;
        }

        // Side-by-side: pixel art on the left, name/version/description on the right.
        List<Component> side = new ArrayList<>();
        // Clicking the name opens the sources link.
        side.add(Component.m_237113_(info.name).m_130948_(Style.f_131099_.m_178520_(ACCENT).m_131136_(true)
                .m_131142_(new ClickEvent(ClickEvent.Action.OPEN_URL, info.sources))));
        side.add(Component.m_237113_("Version: ").m_130948_(Style.f_131099_.m_178520_(0xF7E1A7))
                .m_7220_(Component.m_237113_(info.version).m_130948_(Style.f_131099_.m_131140_(ChatFormatting.WHITE))));
        side.add(extra(info));
        side.add(Component.m_237119_());
        // Words are packed greedily into a line, and the line is emitted as soon as it grows past
        // 16 characters. For example, "alpha beta gamma delta" gives one line, because "alpha beta
        // gamma" is exactly 16 and so not over the limit.
        List<String> words = new ArrayList<>(Arrays.asList(info.description.split(" ")));
        StringBuilder current = new StringBuilder();
        while (!words.isEmpty()) {
            if (!current.isEmpty()) {
                current.append(' ');
            }
            current.append(words.remove(0));
            if (current.length() > 16) {
                side.add(Component.m_237113_(current.toString()).m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GRAY)));
                current.setLength(0);
            }
        }
        // Emits any short trailing words that never crossed the limit.
        if (current.length() > 0) {
            side.add(Component.m_237113_(current.toString()).m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GRAY)));
        }

        List<Component> out = new ArrayList<>();
        // Text goes beside the icon only when the icon is taller than the text by more than two
        // rows; otherwise the text is stacked below it.
        if (icon.length > side.size() + 2) {
            int next = 0;
            for (int i = 0; i < icon.length; i++) {
                // Centres the text block vertically. With 16 icon rows and 7 text lines, the start
                // is (16-7-1)/2 = 4, so rows 4 to 10 each get two spaces and one text line
                // appended.
                if (i == (icon.length - side.size() - 1) / 2 + next && next < side.size()) {
                    out.add(icon[i].m_6881_().m_130946_("  ").m_7220_(side.get(next++)));
                } else {
                    out.add(icon[i]);
                }
            }
        } else {
            Collections.addAll(out, icon);
            out.addAll(side);
        }

        aboutFull = out.toArray(new Component[0]);
    }

    /**
     * The three console lines are name and version, the description prefixed with "> ", and the
     * authors/links line.
     */
    private static Component[] buildConsole(ModInfo info) {
        List<Component> out = new ArrayList<>();
        out.add(Component.m_237113_(info.name + " ").m_130948_(Style.f_131099_.m_178520_(ACCENT).m_131136_(true))
                .m_7220_(Component.m_237113_(info.version).m_130948_(Style.f_131099_.m_131140_(ChatFormatting.WHITE))));
        out.add(Component.m_237113_("> " + info.description).m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GRAY)));
        out.add(extra(info));
        return out.toArray(new Component[0]);
    }

    /**
     * Builds "[Authors] [Github]". Hovering Authors shows the author string, and Github opens the
     * sources link on click and shows it on hover. The outer dark-gray style colours the brackets.
     */
    private static Component extra(ModInfo info) {
        Component authors = Component.m_237113_("Authors").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.AQUA)
                .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, Component.m_237113_(info.authors))));
        Component github = Component.m_237113_("Github").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.BLUE).m_131162_(true)
                .m_131142_(new ClickEvent(ClickEvent.Action.OPEN_URL, info.sources))
                .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, Component.m_237113_(info.sources))));
        return Component.m_237113_("[").m_7220_(authors).m_130946_("] [").m_7220_(github).m_130946_("]")
                .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.DARK_GRAY));
    }

    /** Renders the icon PNG as one {@link Component} per row using full-block glyphs. */
    private static Component[] renderIcon() {
        try (InputStream in = ModInfo.class.getResourceAsStream("/assets/styled_sidebars/icon_ingame.png")) {
            if (in == null) {
                return new Component[0];
            }
            BufferedImage source = ImageIO.read(in);
            if (source == null) {
                return new Component[0];
            }

            // Each image row becomes one component, made of runs of equal-coloured blocks.
            List<Component> rows = new ArrayList<>(source.getHeight());
            for (int y = 0; y < source.getHeight(); y++) {
                MutableComponent row = Component.m_237113_("");
                int run = 0;
                // Alpha is masked off, so transparent pixels are drawn in their stored RGB colour
                // and compared on RGB alone.
                int color = source.getRGB(0, y) & 0xFFFFFF;
                for (int x = 0; x < source.getWidth(); x++) {
                    int pixel = source.getRGB(x, y) & 0xFFFFFF;
                    // Adjacent equal colours are merged into one run. For example, a row of
                    // colours A, A, B becomes "██" in A followed by "█" in B.
                    if (pixel == color) {
                        run++;
                    } else {
                        row.m_7220_(Component.m_237113_(BLOCK.repeat(run)).m_130948_(Style.f_131099_.m_178520_(color)));
                        color = pixel;
                        run = 1;
                    }
                }
                // Flushes the last run; every row ends with at least one block.
                row.m_7220_(Component.m_237113_(BLOCK.repeat(run)).m_130948_(Style.f_131099_.m_178520_(color)));
                rows.add(row);
            }
            return rows.toArray(new Component[0]);
        } catch (Exception e) {
            SidebarMod.LOGGER.warn("Could not render the about icon", e);
            return new Component[0];
        }
    }

    private static String value(String content, String key, String fallback) {
        // Returns the value of the first matching line, so a later duplicate key is ignored.
        for (String line : content.split("\n")) {
            String trimmed = line.trim();
            // The key must be followed directly by "=", with no space. A line like "version = ..."
            // does not match, while "versionRange=" is not confused with "version".
            if (trimmed.startsWith(key + "=")) {
                String out = trimmed.substring(key.length() + 1).trim();
                // Strips one pair of surrounding double quotes: "x" becomes x, and a lone quote
                // character is left as it is.
                if (out.length() >= 2 && out.charAt(0) == '"' && out.endsWith("\"")) {
                    out = out.substring(1, out.length() - 1);
                }
                return out;
            }
        }
        return fallback;
    }

    public String name() {
        return name;
    }

    public String version() {
        return version;
    }

    public String description() {
        return description;
    }

    public String authors() {
        return authors;
    }

    public String sources() {
        return sources;
    }

    /** The full in-game about screen (pixel art + metadata). */
    public static Component[] aboutFull() {
        return aboutFull;
    }

    /** The compact coloured console log lines. */
    public static Component[] aboutConsole() {
        return aboutConsole;
    }
}
