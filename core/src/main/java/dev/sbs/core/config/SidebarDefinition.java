package dev.sbs.core.config;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import dev.sbs.core.predicate.Predicate;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The raw form of one style file, as {@link ConfigManager} reads and writes it: the title frames,
 * the lines or the pages, the timings and an optional {@link Predicate} gate. {@link Style}
 * compiles it.
 */
public final class SidebarDefinition {

    /** Who may see the style; {@code null} for everyone. */
    public Predicate require;
    /** The name shown to players; {@code null} or empty shows the style id. */
    public String configName;
    /** Ticks between two renders of the sidebar. */
    public int updateRate = 5;
    /** Renders that one page stays for. */
    public int pageChange = 20;
    /** Renders that one title frame stays for. */
    public int titleChange = 4;
    /** Renders between two steps of the scroll window. */
    public int scrollSpeed = 2;
    /** Whether the scroll window wraps round to the top instead of jumping back. */
    public boolean scrollLoop = true;
    /** The title frames, shown in turn. */
    public List<String> title = List.of("<gold><b>Styled Sidebars");
    /** The fixed lines, top to bottom, or {@code null} in pages mode. */
    public List<Line> lines;
    /** The pages, each a top-to-bottom line list, or {@code null}. */
    public List<List<Line>> pages;

    /** Fills what Style and toJson read with safe values: no null title, line, page or slot. */
    public void validate() {
        if (this.title == null) this.title = new ArrayList<>();
        if (this.lines != null) this.lines = validLines(this.lines);
        if (this.pages != null) {
            List<List<Line>> pages = new ArrayList<>(this.pages.size());
            for (List<Line> page : this.pages) if (page != null) pages.add(validLines(page));
            this.pages = pages;
        }
    }

    private static List<Line> validLines(List<Line> source) {
        List<Line> out = new ArrayList<>(source.size());
        for (Line line : source) {
            if (line == null) continue;
            List<String[]> values = new ArrayList<>();
            // Each slot becomes exactly [left, right], a missing side being empty text.
            if (line.values != null) {
                for (String[] slot : line.values) {
                    if (slot == null) continue;
                    values.add(new String[]{
                        slot.length > 0 ? Objects.requireNonNullElse(slot[0], "") : "",
                        slot.length > 1 ? Objects.requireNonNullElse(slot[1], "") : ""
                    });
                }
            }
            line.values = values;
            out.add(line);
        }
        return out;
    }

    /** One sidebar line: its value slots, each [left, right], and an optional gate. */
    public static final class Line {

        /** Who may see the line; {@code null} for everyone. */
        public Predicate require;
        /** The value slots, each {@code [left, right]}. */
        public List<String[]> values = new ArrayList<>();

        /** A plain string when the line is one value without right-hand text, else an object. */
        public JsonElement toJson() {
            if (this.require == null && this.values.size() == 1 && this.values.get(0)[1].isEmpty())
                return new JsonPrimitive(this.values.get(0)[0]);

            JsonObject out = new JsonObject();
            if (this.require != null) out.add("require", this.require.toJson());

            JsonArray values = new JsonArray();
            for (String[] slot : this.values) {
                if (slot[1].isEmpty()) {
                    values.add(slot[0]);
                } else {
                    JsonArray pair = new JsonArray();
                    pair.add(slot[0]);
                    pair.add(slot[1]);
                    values.add(pair);
                }
            }
            out.add("values", values);
            return out;
        }

        /** Reads what {@link #toJson()} writes; any other value gives a line without values. */
        public static Line fromJson(JsonElement element) {
            Line line = new Line();
            if (element.isJsonPrimitive()) {
                line.values.add(new String[]{element.getAsString(), ""});
            } else if (element.isJsonObject()) {
                JsonObject object = element.getAsJsonObject();
                if (object.has("require")) line.require = Predicate.decode(object.get("require"));
                if (object.get("values") instanceof JsonArray values) {
                    for (JsonElement value : values) {
                        if (value instanceof JsonArray pair) {
                            line.values.add(new String[]{
                                pair.size() > 0 ? pair.get(0).getAsString() : "",
                                pair.size() > 1 ? pair.get(1).getAsString() : ""
                            });
                        } else {
                            line.values.add(new String[]{value.getAsString(), ""});
                        }
                    }
                }
            }
            return line;
        }

    }

}
