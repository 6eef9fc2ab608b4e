/*
 * Produces the about text for the command in two forms: a console list, and an in-game layout with
 * a pixel icon beside a text column. load reads name, version, description and authors from the
 * bundled mods.toml by scanning lines, falling back to built-in defaults. build later takes the
 * metadata from the platform, renders the icon from a bundled image, and stores both forms in the
 * static arrays returned by aboutFull and aboutConsole. Until build runs, both accessors return
 * empty arrays. If the icon cannot be rendered, the full form is the same as the console form.
 */
package dev.sbs.neoforge261;

import dev.sbs.core.Platform;
import dev.sbs.core.Platforms;
import dev.sbs.core.SidebarMod;
import dev.sbs.core.text.TextStyle;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

/*
 * The about text for the command: the pixel icon made of block characters plus
 * the description column, with metadata from mods.toml.
 */
public final class NeoForgeModInfo {

    private static final int ACCENT = 0x66D1F2;          // #66d1f2
    private static final String BLOCK = "\u2588";        // █

    /**
     * All three arrays start empty, so the accessors return an empty array rather than null before
     * build runs.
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

    /**
     * Reads the about metadata out of the mod's own mods.toml.
     *
     * @return the populated mod info
     */
    public static NeoForgeModInfo load() {
        // Fallbacks for when the toml or a key is missing.
        String name = "Styled Sidebars";
        String version = "1.11.1";
        String description = "Customisable sidebars for your Minecraft server!";
        String authors = "ExampleDev";
        // The source link is never read from the toml, so load always returns this value for it.
        String sources = "https://code.example/styled-sidebars";

        // If the resource is missing, every fallback stays in place. A read failure is logged and
        // likewise keeps the fallbacks, along with any keys already read before the failure.
        try (InputStream in = NeoForgeModInfo.class.getResourceAsStream("/META-INF/neoforge.mods.toml")) {
            if (in != null) {
                String content = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                // Line-based reads of the first matching key; not a full TOML parser.
                name = value(content, "displayName", name);
                version = value(content, "version", version);
                description = value(content, "description", description);
                authors = value(content, "authors", authors);
            }
        } catch (Exception e) {
            SidebarMod.LOGGER.warn("Could not read mods.toml for the about text", e);
        }

        return new NeoForgeModInfo(name, version, description, authors, sources);
    }

    /**
     * Builds the about text from the platform's mod metadata and the bundled icon.
     */
    public static void build() {
        // Takes the metadata from the platform rather than calling load, so whatever the platform
        // reports is what appears.
        Platform platform = Platforms.get();
        NeoForgeModInfo info = new NeoForgeModInfo(platform.modName(), platform.modVersion(),
                platform.modDescription(), platform.modAuthors(), platform.modSources());
        icon = renderIcon();

        // Console variant: no icon column.
        aboutConsole = buildConsole(info);
        // With no icon there is nothing to lay the column beside, so the in-game form reuses the
        // console lines.
        if (icon.length == 0) {
            aboutFull = aboutConsole;
            return;
        }

        // The column: title + link, version, authors/github, then the wrapped
        // description — laid out to the right of the icon rows.
        List<Component> side = new ArrayList<>();
        side.add(Component.<String>literal(info.name)
                .withStyle(Style.EMPTY
                        .withColor(ACCENT)
                        .withBold(true)
                        .withClickEvent(NeoForgeText.click(new TextStyle.ClickData("open_url", info.sources)))));
        side.add(Component.<String>literal("Version: ").withStyle(Style.EMPTY.withColor(0xF7E1A7))
                .append(Component.<String>literal(info.version).withStyle(Style.EMPTY.withColor(ChatFormatting.WHITE))));
        side.add(extra(info));
        side.add(Component.empty());

        // Wraps greedily: words are joined with spaces, and the line is flushed as soon as it
        // passes 16 characters, so lines can be longer than 16. For example, "alpha beta gamma
        // delta" reaches exactly 16 at "gamma", which is not over the limit, then 22 with "delta",
        // and is emitted as one line.
        List<String> words = new ArrayList<>(Arrays.asList(info.description.split(" ")));
        StringBuilder current = new StringBuilder();
        while (!words.isEmpty()) {
            if (!current.isEmpty())
                current.append(' ');
            current.append(words.remove(0));
            if (current.length() > 16) {
                side.add(Component.<String>literal(current.toString()).withStyle(Style.EMPTY.withColor(ChatFormatting.GRAY)));
                current.setLength(0);
            }
        }
        // Emits the last partial line, which the loop leaves unflushed whenever it ends under the
        // limit.
        if (!current.isEmpty())
            side.add(Component.<String>literal(current.toString()).withStyle(Style.EMPTY.withColor(ChatFormatting.GRAY)));

        List<Component> out = new ArrayList<>();
        // The column is interleaved only when the icon is taller than the column by more than two
        // rows. Otherwise the whole icon is printed and the column follows beneath it.
        if (icon.length > (side.size() + 2)) {
            int next = 0;
            for (int i = 0; i < icon.length; i++) {
                // Centres the column vertically by starting at row (icon rows − column rows − 1) /
                // 2. A 16-row icon with an 8-entry column puts entries on rows 3 to 10, each after
                // two spaces. The icon row is copied first so the cached icon stays unchanged.
                if (i == ((icon.length - side.size() - 1) / 2) + next && next < side.size())
                    out.add(icon[i].copy().append("  ").append(side.get(next++)));
                else
                    out.add(icon[i]);
            }
        } else {
            Collections.addAll(out, icon);
            out.addAll(side);
        }
        aboutFull = out.toArray(new Component[0]);
    }

    /**
     * Builds three lines: the bold name with the version, the whole description on one line, and
     * the authors/link row.
     */
    private static Component[] buildConsole(NeoForgeModInfo info) {
        List<Component> out = new ArrayList<>();
        out.add(Component.<String>literal(info.name + " ")
                .withStyle(Style.EMPTY.withColor(ACCENT).withBold(true))
                .append(Component.<String>literal(info.version).withStyle(Style.EMPTY.withColor(ChatFormatting.WHITE))));
        out.add(Component.<String>literal("> " + info.description).withStyle(Style.EMPTY.withColor(ChatFormatting.GRAY)));
        out.add(extra(info));
        return out.toArray(new Component[0]);
    }

    /**
     * The authors appear only on hover. The link entry opens the source link on click and shows it
     * on hover. The outer dark grey colours only the brackets, because the two children set their
     * own colours.
     */
    private static Component extra(NeoForgeModInfo info) {
        Component authors = Component.<String>literal("Authors")
                .setStyle(Style.EMPTY.withColor(ChatFormatting.AQUA)
                        .withHoverEvent(new HoverEvent.ShowText(Component.<String>literal(info.authors))));
        Component github = Component.<String>literal("Github")
                .setStyle(Style.EMPTY.withColor(ChatFormatting.BLUE).withUnderlined(true)
                        .withClickEvent(NeoForgeText.click(new TextStyle.ClickData("open_url", info.sources)))
                        .withHoverEvent(new HoverEvent.ShowText(Component.literal(info.sources))));
        return Component.<String>literal("[").append(authors).append("] [").append(github).append("]")
                .withStyle(Style.EMPTY.withColor(ChatFormatting.DARK_GRAY));
    }

    /**
     * Each returned row is one chat line. A missing or unreadable image gives an empty array,
     * which build treats as having no icon.
     */
    private static Component[] renderIcon() {
        try (InputStream in = NeoForgeModInfo.class.getResourceAsStream("/assets/styled_sidebars/icon_ingame.png")) {
            if (in == null)
                return new Component[0];
            BufferedImage source = ImageIO.read(in);
            if (source == null)
                return new Component[0];

            // Collapse each row into runs of equal colour, one block char per pixel —
            // fewer components per row, same picture.
            List<Component> rows = new ArrayList<>(source.getHeight());
            for (int y = 0; y < source.getHeight(); y++) {
                MutableComponent row = Component.literal("");
                int run = 0;
                // The alpha byte is masked off so only RGB counts, which means pixels differing
                // only in transparency join the same run. Starting from the first pixel's colour
                // makes the first pass count that pixel instead of emitting an empty run.
                int color = source.getRGB(0, y) & 0x00FFFFFF;
                for (int x = 0; x < source.getWidth(); x++) {
                    int pixel = source.getRGB(x, y) & 0x00FFFFFF;
                    if (pixel == color) {
                        run++;
                    } else {
                        // When the colour changes, the finished run is emitted in its colour and a
                        // new run of one starts. For pixels A A B, two A blocks are emitted here
                        // and B's single block is emitted after the loop.
                        row.append(Component.<String>literal(BLOCK.repeat(run))
                                .withStyle(Style.EMPTY.withColor(color)));
                        color = pixel;
                        run = 1;
                    }
                }
                // The loop never emits the last run, so this step closes every row.
                row.append(Component.<String>literal(BLOCK.repeat(run)).withStyle(Style.EMPTY.withColor(color)));
                rows.add(row);
            }
            return rows.toArray(new Component[0]);
        } catch (Exception e) {
            SidebarMod.LOGGER.warn("Could not render the about icon", e);
            return new Component[0];
        }
    }

    /**
     * Returns the value from the first line that, once trimmed, starts with the key followed
     * directly by "=". For example, a line displayName="X" yields X.
     */
    private static String value(String content, String key, String fallback) {
        for (String line : content.split("\n")) {
            String trimmed = line.trim();
            if (trimmed.startsWith(key + "=")) {
                String value = trimmed.substring(key.length() + 1).trim();
                // Strip surrounding TOML string quotes.
                if (value.length() >= 2 && value.charAt(0) == '"' && value.endsWith("\""))
                    value = value.substring(1, value.length() - 1);
                return value;
            }
        }
        return fallback;
    }

    /** @return the mod display name */
    public String name() { return name; }

    /** @return the mod version */
    public String version() { return version; }

    /** @return the mod description */
    public String description() { return description; }

    /** @return the mod authors */
    public String authors() { return authors; }

    /** @return the mod source link */
    public String sources() { return sources; }

    /** @return the about text with the pixel icon column, for in-game messages */
    public static Component[] aboutFull() {
        return aboutFull;
    }

    /** @return the about text without the icon column, for console messages */
    public static Component[] aboutConsole() {
        return aboutConsole;
    }

}
