package dev.sbs.core;

import dev.sbs.core.config.ConfigManager;
import dev.sbs.core.config.Style;
import dev.sbs.core.placeholder.Placeholders;
import dev.sbs.core.placeholder.PlayerView;
import dev.sbs.core.text.Colors;
import dev.sbs.core.text.StyledText;
import dev.sbs.core.text.TextNode;
import dev.sbs.core.text.TextParser;
import dev.sbs.core.text.TextRenderer;
import dev.sbs.core.text.TextStyle;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * Shared test helpers: the one test {@link Platform} of the JVM, a {@link TextRenderer.Sink} that
 * renders to a marked string and a settable {@link PlayerView}.
 */
public final class TestKit {

    /** The config folder the test platform reports. */
    public static Path configDir;
    /** The server metrics the test platform reports. */
    public static Platform.Metrics metrics = new Platform.Metrics(50f, 3, 20);

    private static boolean installed;

    private TestKit() {
    }

    /** Installs the test platform and the built-in placeholders, once per JVM. */
    public static synchronized void install() {
        // Platforms.set may run once only, and surefire runs every test class in one JVM.
        if (installed) return;
        installed = true;
        Platforms.set(new TestPlatform());
        SidebarMod.init();
    }

    /**
     * Renders markup for a player; a styled part shows as {@code {style|text}}, where the style
     * lists its colour, flags ({@code !b} for an explicit false), click and hover.
     */
    public static String render(String markup, PlayerView player, Map<String, StyledText> dynamic) {
        install();
        return new TextRenderer<>(SINK, Placeholders.resolverFor(player), dynamic).render(TextParser.parse(markup)).marked;
    }

    /** Writes {@code styles/<id>.json} under {@code dir}, loads the config from there and returns the style. */
    public static Style style(Path dir, String id, String json) {
        install();
        configDir = dir;
        try {
            Path styles = Files.createDirectories(dir.resolve(SidebarMod.ID).resolve("styles"));
            Files.writeString(styles.resolve(id + ".json"), json);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ConfigManager.load();
        return ConfigManager.style(id);
    }

    /** The text of a node that parsed to a single literal. */
    public static String text(TextNode node) {
        return ((TextNode.Literal) node).text();
    }

    /** A rendered part: its plain text and its marked form. */
    public record Out(String plain, String marked) {
    }

    /** Renders to {@link Out}. */
    public static final TextRenderer.Sink<Out> SINK = new TextRenderer.Sink<>() {
        public Out empty() { return new Out("", ""); }
        public Out literal(String text) { return new Out(text, text); }
        public Out styled(Out child, TextStyle style) { return new Out(child.plain, "{" + describe(style) + "|" + child.marked + "}"); }
        public Out concat(List<Out> children) {
            return new Out(children.stream().map(Out::plain).collect(Collectors.joining()),
                children.stream().map(Out::marked).collect(Collectors.joining()));
        }
        public int plainLength(Out component) { return component.plain.length(); }
    };

    private static String describe(TextStyle s) {
        StringBuilder out = new StringBuilder(s.color() == null ? "" : Colors.toHex(s.color()));
        flag(out, s.bold(), "b");
        flag(out, s.italic(), "i");
        flag(out, s.underlined(), "u");
        flag(out, s.strikethrough(), "s");
        flag(out, s.obfuscated(), "o");
        if (s.click() != null) out.append(" click:").append(s.click().action()).append('=').append(s.click().value());
        if (s.hover() != null) out.append(" hover:").append(s.hover().kind()).append('=').append(s.hover().value());
        return out.toString().trim();
    }

    private static void flag(StringBuilder out, Boolean value, String letter) {
        if (value != null) out.append(' ').append(value ? "" : "!").append(letter);
    }

    /** A player whose every value is a settable field. */
    public static final class Player implements PlayerView {
        public String name = "Steve", level = "minecraft:overworld", team, teamDisplay;
        public int latency = 42, food = 20, playTicks, op;
        public double x, y, z;
        public float health = 20, maxHealth = 20;
        public long dayTime;
        public Set<String> nodes = new HashSet<>();

        public String name() { return name; }
        public String displayNameText() { return name; }
        public Object displayName() { return StyledText.plain(name); }
        public int latency() { return latency; }
        public double x() { return x; }
        public double y() { return y; }
        public double z() { return z; }
        public String uuid() { return "0-0-0-0-1"; }
        public float health() { return health; }
        public float maxHealth() { return maxHealth; }
        public int foodLevel() { return food; }
        public float saturationLevel() { return 5; }
        public int playTimeTicks() { return playTicks; }
        public Optional<String> teamName() { return Optional.ofNullable(team); }
        public Optional<String> teamDisplayName() { return Optional.ofNullable(teamDisplay); }
        public String dimensionKey() { return level; }
        public String levelName() { return level; }
        public long dayTimeTicks() { return dayTime; }
        public boolean hasNode(String node, boolean usePermissions) { return nodes.contains(node); }
        public int opLevel() { return op; }
    }

    private static final class TestPlatform implements Platform {
        public String modId() { return SidebarMod.ID; }
        public String modName() { return "Sidebars"; }
        public String modVersion() { return "1.0"; }
        public String modDescription() { return ""; }
        public String modAuthors() { return ""; }
        public String modSources() { return ""; }
        public Path configDirectory() { return configDir; }
        public Optional<ModMeta> findMod(String modId) {
            return modId.equals("jei") ? Optional.of(new ModMeta("jei", "Just Items", "15.2", "Items")) : Optional.empty();
        }
        public int loadedModCount() { return 7; }
        public Metrics metrics() { return metrics; }
        public boolean hasNode(Object player, String node, boolean defaultValue) { return defaultValue; }
        public boolean hasLevel(Object player, int level) { return false; }
        public Optional<String> storedStyle(UUID playerId) { return Optional.empty(); }
        public void storeStyle(UUID playerId, String styleId) { }
        public void clearStyle(UUID playerId) { }
    }

}
