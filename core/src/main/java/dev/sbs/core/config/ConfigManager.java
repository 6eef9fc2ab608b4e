/*
 * Loads and holds the sidebar configuration: `load` reads the root `config.json` and every style
 * file from the `styled-sidebars` folder under the platform's config directory, then publishes the
 * results through static accessors. The root file goes through Gson object binding and is written
 * back after reading. Style files are parsed by hand through `fromJson`, which falls back to the
 * `SidebarDefinition` defaults for each key it cannot read. `toJson` is the reverse layout and is
 * used to seed the shipped default styles on first run. All state is static and replaced on each
 * `load`, so the accessors reflect the most recent call.
 */
package dev.sbs.core.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.sbs.core.Platforms;
import dev.sbs.core.SidebarMod;
import dev.sbs.core.predicate.Predicate;
import dev.sbs.core.text.TextNode;
import dev.sbs.core.text.TextParser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * JSON configuration: a root {@code config.json} plus one JSON file per style
 * under {@code styled-sidebars/styles/} in the loader's config directory.
 *
 * <p>Each style file may carry a {@link Predicate} under {@code require}.
 */
public final class ConfigManager {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    /** The loaded root configuration. */
    private static ConfigData configData = new ConfigData();

    /** The raw message strings. */
    private static TextMessages messages = new TextMessages(new ConfigData());

    /** The parsed message text components. */
    private static TextNode switchMessageNode = TextNode.empty();
    /**
     * Both nodes start empty, so the accessors return a usable value before the first `load`.
     */
    private static TextNode unknownStyleNode = TextNode.empty();

    /** All loaded styles, keyed by their config id. */
    private static final Map<String, Style> STYLES = new LinkedHashMap<>();

    /**
     * Set only at the end of a `load` that got through every step; a failed load leaves it false.
     */
    private static boolean loaded;

    private ConfigManager() {
    }

    /** The raw message strings from the root configuration. */
    public record TextMessages(String switchMessage, String unknownStyle) {

        TextMessages(ConfigData data) {
            // `data.messages` must not be null here, which is why `load` fills it in before
            // building this record.
            this(data.messages.switchMsg, data.messages.unknownStyle);
        }

    }


    public static TextNode switchMessage() {
        return switchMessageNode;
    }

    public static TextNode unknownStyle() {
        return unknownStyleNode;
    }

    /** The loaded root configuration. */
    public static ConfigData data() { return configData; }

    /** The raw message strings. */
    public static TextMessages messages() { return messages; }

    public static String defaultStyle() {
        // Before a successful load this is the literal `default`, which matches the `default.json`
        // file written by `writeDefaults`.
        return loaded ? configData.defaultStyle : "default";
    }

    public static boolean isLoaded() {
        return loaded;
    }

    /** The style with this id, or {@link Style#FALLBACK} if unknown. */
    public static Style style(String id) {
        Style style = STYLES.get(id);
        // Unknown ids, including null, map to the fallback rather than null, so callers never need
        // a null check.
        return style == null ? Style.FALLBACK : style;
    }

    public static boolean styleExists(String id) {
        return STYLES.containsKey(id);
    }

    public static Collection<Style> styles() {
        // This is the map's live view, so it changes with the next `load`; `styleIds` below
        // returns a copy instead.
        return STYLES.values();
    }

    public static List<String> styleIds() {
        return new ArrayList<>(STYLES.keySet());
    }

    /**
     * Loads the root config and all style files.
     *
     * <p>Returns {@code false} and logs an error on any failure.
     */
    public static boolean load() {
        // State is cleared before anything is read, so if loading fails partway, `STYLES` holds
        // only the styles read so far and `configData` keeps its defaults.
        loaded = false;
        STYLES.clear();
        configData = new ConfigData();

        try {
            Path root = Platforms.get().configDirectory().resolve(SidebarMod.ID);
            Path stylesDir = root.resolve("styles");
            // Defaults are written only when the whole folder is missing; deleting single style
            // files, or emptying the folder, does not bring them back.
            if (Files.notExists(stylesDir)) writeDefaults(stylesDir);

            Path configFile = root.resolve("config.json");
            // The config is built in a local first, so the static field is replaced only after the
            // file has been parsed and written back.
            ConfigData configData = new ConfigData();

            if (Files.exists(configFile)) {
                try (Reader reader = Files.newBufferedReader(configFile, StandardCharsets.UTF_8)) {
                    ConfigData parsed = GSON.fromJson(reader, ConfigData.class);
                    // Gson returns null for an empty file, in which case the defaults are kept.
                    if (parsed != null) configData = parsed;
                }
            }

            // An object without a `messages` key leaves this field null after binding, and
            // `TextMessages` and the parser calls below read through it.
            if (configData.messages == null)
                configData.messages = new ConfigData.Messages();

            // Write back so missing keys are filled with their defaults.
            try (Writer writer = Files.newBufferedWriter(configFile, StandardCharsets.UTF_8)) {
                GSON.toJson(configData, writer);
            }

            // If an exception is thrown before this point, the previous messages and message nodes
            // stay in place.
            ConfigManager.configData = configData;
            messages = new TextMessages(configData);
            switchMessageNode = TextParser.parse(configData.messages.switchMsg);
            unknownStyleNode = TextParser.parse(configData.messages.unknownStyle);

            try (Stream<Path> files = Files.list(stylesDir)) {
                // Paths in one folder sort by file name, and `STYLES` keeps insertion order, so
                // `styles()` and `styleIds()` come out alphabetical; for example, `default` comes
                // before `pages`.
                List<Path> sorted = files.filter(path -> path.getFileName().toString().endsWith(".json"))
                        .sorted()
                        .toList();

                for (Path file : sorted) {
                    String name = file.getFileName().toString();
                    // The id is the file name without its extension; for example,
                    // `right_text.json` becomes `right_text`.
                    String id = name.substring(0, name.length() - ".json".length());

                    try (BufferedReader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                        JsonElement json = JsonParser.parseReader(reader);
                        SidebarDefinition definition = fromJson(json);
                        STYLES.put(id, new Style(id, definition));
                    } catch (Exception e) {
                        // A bad style file is logged and skipped, so one broken file does not stop
                        // the others from loading.
                        warn("Could not read style " + name + ": " + e);
                    }
                }
            }

            loaded = true;
        } catch (Throwable e) {
            loaded = false;
            warn("Something went wrong while reading the config: " + e);
            e.printStackTrace();
        }

        return loaded;
    }

    /** Writes the shipped default styles to the styles directory. */
    private static void writeDefaults(Path stylesDir) throws IOException {
        Files.createDirectories(stylesDir);
        // Each shipped style goes through `toJson`, so the files use the same layout that
        // `fromJson` reads back.
        write(stylesDir.resolve("default.json"), GSON.toJson(toJson(DefaultStyles.defaultStyle())));
        write(stylesDir.resolve("right_text.json"), GSON.toJson(toJson(DefaultStyles.rightTextStyle())));
        write(stylesDir.resolve("scrolling.json"), GSON.toJson(toJson(DefaultStyles.scrollingStyle())));
        write(stylesDir.resolve("pages.json"), GSON.toJson(toJson(DefaultStyles.pagedStyle())));
        write(stylesDir.resolve("disable.json"), GSON.toJson(toJson(DefaultStyles.disabledStyle())));
    }

    private static void write(Path path, String content) throws IOException {
        try (BufferedWriter writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
            writer.write(content);
        }
    }

    private static void warn(String message) {
        SidebarMod.LOGGER.error(message);
    }

    /** Serialises a definition to the JSON layout. */
    public static JsonObject toJson(SidebarDefinition definition) {
        // `validate` runs before any field is read for output.
        definition.validate();
        JsonObject out = new JsonObject();

        // `require` is written only when set, so `fromJson` leaves it unset on the way back.
        if (definition.require != null)
            out.add("require", definition.require.toJson());

        out.addProperty("config_name", definition.configName);
        out.addProperty("update_tick_time", definition.updateRate);
        out.addProperty("page_change", definition.pageChange);
        out.addProperty("title_change", definition.titleChange);
        out.addProperty("scroll_speed", definition.scrollSpeed);
        out.addProperty("scroll_loop", definition.scrollLoop);

        JsonArray titles = new JsonArray();
        definition.title.forEach(titles::add);
        out.add("title", titles);

        // `lines` takes priority over `pages`; if both are null, neither key is written.
        if (definition.lines != null) {
            JsonArray lines = new JsonArray();
            definition.lines.forEach(line -> lines.add(line.toJson()));
            out.add("lines", lines);
        } else if (definition.pages != null) {
            JsonArray pages = new JsonArray();

            for (List<SidebarDefinition.Line> page : definition.pages) {
                JsonArray array = new JsonArray();
                page.forEach(line -> array.add(line.toJson()));
                pages.add(array);
            }

            out.add("pages", pages);
        }

        return out;
    }

    /** Parses a definition back from the JSON layout. */
    public static SidebarDefinition fromJson(JsonElement root) {
        SidebarDefinition definition = new SidebarDefinition();
        // Anything other than a JSON object yields an all-default definition rather than an error.
        if (root == null || !root.isJsonObject()) return definition;
        JsonObject object = root.getAsJsonObject();

        if (object.has("require"))
            definition.require = Predicate.decode(object.get("require"));

        // Each scalar falls back to the value the fresh definition already holds when the key is
        // absent or not a primitive.
        definition.configName = string(object, "config_name", definition.configName);
        definition.updateRate = integer(object, "update_tick_time", definition.updateRate);
        definition.pageChange = integer(object, "page_change", definition.pageChange);
        definition.titleChange = integer(object, "title_change", definition.titleChange);
        definition.scrollSpeed = integer(object, "scroll_speed", definition.scrollSpeed);
        definition.scrollLoop = bool(object, "scroll_loop", definition.scrollLoop);

        JsonElement title = object.get("title");
        // The default title is replaced only by a non-empty array, so `"title": []` keeps the
        // default titles.
        if (title instanceof JsonArray titleArray && titleArray.size() > 0) {
            List<String> titles = new ArrayList<>(titleArray.size());
            titleArray.forEach(child -> titles.add(child.getAsString()));
            definition.title = titles;
        }

        // As in `toJson`, `lines` wins when both keys are present.
        if (object.has("lines")) {
            definition.lines = readLines(object.get("lines"));
        } else if (object.has("pages")) {
            List<List<SidebarDefinition.Line>> pages = new ArrayList<>();

            // A `pages` value that is not an array gives an empty, non-null page list.
            if (object.get("pages") instanceof JsonArray pageArray) {
                for (JsonElement page : pageArray) pages.add(readLines(page));
            }

            definition.pages = pages;
        }

        return definition;
    }

    private static List<SidebarDefinition.Line> readLines(JsonElement element) {
        List<SidebarDefinition.Line> lines = new ArrayList<>();
        // A non-array value gives an empty list rather than null.
        if (!(element instanceof JsonArray array)) return lines;

        for (JsonElement child : array) lines.add(SidebarDefinition.Line.fromJson(child));
        return lines;
    }

    private static String string(JsonObject object, String key, String fallback) {
        JsonElement element = object.get(key);
        // A numeric primitive is returned in its string form; for example, `5` becomes `"5"`.
        return element != null && element.isJsonPrimitive() ? element.getAsString() : fallback;
    }

    private static int integer(JsonObject object, String key, int fallback) {
        try {
            JsonElement element = object.get(key);
            // A numeric string such as `"20"` is parsed to 20, and a decimal such as `2.5` is
            // truncated to 2.
            return element != null && element.isJsonPrimitive() ? element.getAsInt() : fallback;
        } catch (NumberFormatException e) {
            // Text such as `"fast"` or `true` fails integer parsing and lands here, keeping the
            // default.
            return fallback;
        }
    }

    private static boolean bool(JsonObject object, String key, boolean fallback) {
        JsonElement element = object.get(key);
        // A string primitive is parsed as a boolean, so `"yes"` gives false rather than the
        // fallback; only `"true"`, in any case, gives true.
        return element != null && element.isJsonPrimitive() ? element.getAsBoolean() : fallback;
    }

}
