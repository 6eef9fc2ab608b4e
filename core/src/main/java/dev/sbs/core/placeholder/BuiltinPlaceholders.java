/*
 * Fills the global Placeholders registry with one lambda per `namespace:path` id. Each lambda
 * takes the optional argument text and the player and returns a StyledText or null. Player data
 * comes from PlayerView, while server figures come from the active Platform's metrics, mod lookup
 * and the JVM heap bean. Nothing resolves until register() has run, and running it again replaces
 * each entry because the registry stores them in a map keyed by id.
 */
package dev.sbs.core.placeholder;

import dev.sbs.core.Platform;
import dev.sbs.core.Platforms;
import dev.sbs.core.text.StyledText;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryUsage;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * The built-in placeholder functions, grouped by namespace, registered into {@link Placeholders}.
 *
 * <p>Player-bound functions return {@code null} when there is no player.
 *
 * <p>Registered per namespace: {@code player:} (display name, ping, position, vitals, playtime,
 * team), {@code server:} (TPS, MSPT, time, mod info, memory, player counts) and {@code world:}
 * (in-game time, friendly name, dimension id, player count).
 */
public final class BuiltinPlaceholders {

    private BuiltinPlaceholders() {}

    /** Registers every built-in placeholder into {@link Placeholders}. */
    public static void register() {
        registerPlayer();
        registerServer();
        registerWorld();
    }

    private static void registerPlayer() {
        // The inner `p == null` guard is needed because the argument is evaluated before text()
        // runs; without it a missing player would throw. text() then turns that case into null.
        Placeholders.register("player", "name", (arg, p) -> text(p, p == null ? "" : p.name()));
        Placeholders.register("player", "name_unformatted", (arg, p) -> text(p, p == null ? "" : p.name()));
        Placeholders.register("player", "displayname", (arg, p) -> displayName(p));
        Placeholders.register("player", "display_name", (arg, p) -> displayName(p));
        Placeholders.register("player", "displayname_unformatted", (arg, p) -> text(p, p == null ? "" : p.displayNameText()));

        // ping is a plain number; ping_colored is coloured by latency.
        Placeholders.register("player", "ping", (arg, p) -> text(p, p == null ? "" : String.valueOf(p.latency())));
        // Latency under 100 ms is green, under 200 ms gold, otherwise red; for example 100 ms
        // falls to the second test and is gold.
        Placeholders.register("player", "ping_colored", (arg, p) -> {
            if (p == null) return null;
            int ping = p.latency();
            int color = ping < 100 ? GREEN : ping < 200 ? GOLD : RED;
            return StyledText.colored(String.valueOf(ping), color);
        });

        // The argument sets decimal places through precision() and defaults to two. For example x
        // = 12.345 gives "12.35" with no argument and "12" with argument "0".
        Placeholders.register("player", "pos_x", (arg, p) -> decimal(p, p == null ? 0D : p.x(), arg));
        Placeholders.register("player", "pos_y", (arg, p) -> decimal(p, p == null ? 0D : p.y(), arg));
        Placeholders.register("player", "pos_z", (arg, p) -> decimal(p, p == null ? 0D : p.z(), arg));

        Placeholders.register("player", "uuid", (arg, p) -> text(p, p == null ? "" : p.uuid()));

        // "%.0f" rounds half up, so 19.5 health is shown as "20".
        Placeholders.register("player", "health", (arg, p) -> text(p, p == null ? "0" : String.format("%.0f", p.health())));
        Placeholders.register("player", "max_health", (arg, p) -> text(p, p == null ? "0" : String.format("%.0f", p.maxHealth())));
        Placeholders.register("player", "hunger", (arg, p) -> text(p, p == null ? "0" : String.valueOf(p.foodLevel())));
        Placeholders.register("player", "saturation", (arg, p) -> text(p, p == null ? "0" : String.format("%.0f", p.saturationLevel())));

        // Play time is converted from ticks at 20 per second. For example 72000 ticks is 3600 s,
        // which humanDuration renders as "1h 0m 0s"; with an argument the duration() pattern is
        // used instead.
        Placeholders.register("player", "playtime", (arg, p) -> {
            if (p == null) return null;
            long seconds = p.playTimeTicks() / 20L;
            return StyledText.plain(arg != null ? duration(seconds, arg) : humanDuration(seconds));
        });

        // A player on no team yields empty text rather than null.
        Placeholders.register("player", "team_name", (arg, p) -> text(p, p == null ? "" : p.teamName().orElse("")));
        Placeholders.register("player", "team_displayname", (arg, p) -> text(p, p == null ? "" : p.teamDisplayName().orElse("")));
    }

    private static void registerServer() {
        // TPS is derived as 1000 / mspt, with the divisor floored at 50 so the value never exceeds
        // 20. For example 40 ms gives 20.0 and 80 ms gives 12.5.
        Placeholders.register("server", "tps", (arg, p) ->
            StyledText.plain(String.format(precision(arg), 1000f / Math.max(tickTime(), 50f))));
        // tps_colored colours the TPS (>19 green, >16 gold, else red).
        Placeholders.register("server", "tps_colored", (arg, p) -> {
            // For example 55 ms gives about 18.18 TPS, which is gold; exactly 19 is not above 19
            // and is also gold.
            double tps = 1000f / Math.max(tickTime(), 50f);
            int color = tps > 19 ? GREEN : tps > 16 ? GOLD : RED;
            return StyledText.colored(String.format(precision(arg), tps), color);
        });

        // Average tick time as a plain number.
        Placeholders.register("server", "mspt", (arg, p) ->
            StyledText.plain(String.format("%.0f", tickTime())));
        // mspt_colored colours the tick time (<45 green, <51 gold, else red).
        Placeholders.register("server", "mspt_colored", (arg, p) -> {
            // Both bounds are strict, so exactly 45 ms is gold and exactly 51 ms is red.
            float mspt = tickTime();
            int color = mspt < 45 ? GREEN : mspt < 51 ? GOLD : RED;
            return StyledText.colored(String.format("%.0f", mspt), color);
        });

        // The argument is a SimpleDateFormat pattern and a fresh formatter is built on each call.
        // An invalid pattern makes that constructor throw IllegalArgumentException, which
        // propagates out of the resolver.
        Placeholders.register("server", "time", (arg, p) ->
            StyledText.plain(new SimpleDateFormat(arg == null ? "HH:mm:ss" : arg).format(new Date())));

        Placeholders.register("server", "version", (arg, p) -> StyledText.plain(Platforms.get().modVersion()));
        Placeholders.register("server", "name", (arg, p) -> StyledText.plain(Platforms.get().modName()));
        // The mod_* ids need the mod id as argument; a missing argument or an unknown mod resolves
        // to null.
        Placeholders.register("server", "mod_name", (arg, p) -> arg == null ? null : Platforms.get().findMod(arg).map(Platform.ModMeta::name).map(StyledText::plain).orElse(null));
        Placeholders.register("server", "mod_version", (arg, p) -> arg == null ? null : Platforms.get().findMod(arg).map(Platform.ModMeta::version).map(StyledText::plain).orElse(null));
        Placeholders.register("server", "mod_description", (arg, p) -> arg == null ? null : Platforms.get().findMod(arg).map(Platform.ModMeta::description).map(StyledText::plain).orElse(null));
        Placeholders.register("server", "mod_count", (arg, p) -> StyledText.plain(String.valueOf(Platforms.get().loadedModCount())));

        // Heap figures are read fresh on every resolve and formatted by memory().
        Placeholders.register("server", "used_ram", (arg, p) -> StyledText.plain(memory(heap().getUsed(), arg)));
        Placeholders.register("server", "max_ram", (arg, p) -> StyledText.plain(memory(heap().getMax(), arg)));

        // These ignore the player and read the platform metrics directly.
        Placeholders.register("server", "online", (arg, p) -> StyledText.plain(String.valueOf(Platforms.get().metrics().playerCount())));
        Placeholders.register("server", "max_players", (arg, p) -> StyledText.plain(String.valueOf(Platforms.get().metrics().maxPlayers())));
    }

    private static void registerWorld() {
        // Both variants share worldTime(); a missing player yields tick 0, which reads as "06:00".
        Placeholders.register("world", "time", (arg, p) -> StyledText.plain(worldTime(p, false)));
        Placeholders.register("world", "time_alt", (arg, p) -> StyledText.plain(worldTime(p, true)));
        Placeholders.register("world", "name", (arg, p) -> StyledText.plain(prettify(p == null ? "" : p.levelName())));
        Placeholders.register("world", "id", (arg, p) -> StyledText.plain(p == null ? "" : p.dimensionKey()));
        // This returns the same count as server:online, not a per-world count.
        Placeholders.register("world", "player_count", (arg, p) -> StyledText.plain(String.valueOf(Platforms.get().metrics().playerCount())));
    }

    // --- helpers ---

    private static Object displayName(PlayerView p) { return p == null ? null : p.displayName(); }

    /**
     * Wraps value as plain text, or returns null when there is no player; callers still pass a
     * value, so they must avoid touching p themselves when it is null.
     */
    private static StyledText text(PlayerView p, String value) { return p == null ? null : StyledText.plain(value); }

    /**
     * Formats value with the argument's precision, defaulting to two places, and returns null
     * without a player.
     */
    private static StyledText decimal(PlayerView p, double value, String arg) {
        return p == null ? null : StyledText.plain(String.format(precision(arg, "%.2f"), value));
    }

    /** A {@code %.Nf} pattern from the optional arg (N = decimal places), defaulting to one. */
    private static String precision(String arg) { return precision(arg, "%.1f"); }

    /**
     * A numeric argument such as "3" becomes "%.3f". A null or non-numeric argument returns the
     * caller's fallback.
     */
    private static String precision(String arg, String fallback) {
        if (arg == null) return fallback;
        try {
            return "%." + Integer.parseInt(arg) + "f";
        } catch (NumberFormatException e) {
            return fallback; // non-numeric precision arg: fall back to the default
        }
    }

    /** Average tick time in ms (MSPT); TPS is derived from it. */
    private static float tickTime() { return Platforms.get().metrics().averageTickTime(); }

    /**
     * Reads the heap usage from the JVM memory bean.
     */
    private static MemoryUsage heap() { return ManagementFactory.getMemoryMXBean().getHeapMemoryUsage(); }

    /** Heap bytes as MiB (default) or GiB when the arg is {@code gb}. */
    private static String memory(long bytes, String arg) {
        // Locale.ROOT keeps a dot separator. MiB uses integer division and truncates, so 536870912
        // bytes gives "512" and a 1.5 MiB value gives "1"; with "gb" the first case gives "0.5".
        return Objects.equals(arg, "gb")
            ? String.format(Locale.ROOT, "%.1f", bytes / (1024f * 1024f * 1024f))
            : String.format(Locale.ROOT, "%d", bytes / (1024 * 1024));
    }

    /** In-game clock: 1000 ticks == 1 hour, tick 0 is 06:00. {@code alt} is 12-hour AM/PM. */
    private static String worldTime(PlayerView p, boolean alt) {
        // Each tick is 3.6 in-game seconds. For example 1000 ticks is 3600 s, which is 60 minutes,
        // so the hour is (1 + 6) % 24 = 7 and the result is "07:00". For 18000 ticks the hour is
        // 24 % 24 = 0, giving "00:00", and larger tick counts wrap the same way.
        long dayTicks = p == null ? 0L : p.dayTimeTicks();
        long minecraftMinutes = (long) (dayTicks * 3.6 / 60.0);
        long hour = (minecraftMinutes / 60 + 6) % 24;
        long minute = minecraftMinutes % 60;
        if (!alt) return String.format(Locale.ROOT, "%02d:%02d", hour, minute);
        // Hour 0 maps to 12 AM and hour 13 to 01 PM; hours 12 to 23 are PM.
        long twelveHour = hour % 12;
        if (twelveHour == 0) twelveHour = 12;
        return String.format(Locale.ROOT, "%02d:%02d %s", twelveHour, minute, hour > 11 ? "PM" : "AM");
    }

    /** Pretty-prints a dimension/world identifier by title-casing its {@code _} segments. */
    private static String prettify(String levelName) {
        // Only the text after the first colon is kept. For example "minecraft:the_nether" gives
        // "The Nether", and empty segments from doubled underscores are dropped.
        if (levelName == null || levelName.isEmpty()) return "";
        String[] words = levelName.contains(":") ? levelName.split(":")[1].split("_") : levelName.split("_");
        List<String> out = new ArrayList<>(words.length);
        for (String word : words)
            if (!word.isEmpty()) out.add(Character.toUpperCase(word.charAt(0)) + word.substring(1));
        return String.join(" ", out);
    }

    // Colours for the coloured variants.
    private static final int GREEN = 0x55FF55;
    private static final int GOLD = 0xFFAA00;
    private static final int RED = 0xFF5555;
    private static final int LIGHT_PURPLE = 0xFF55FF;

    /** Human "2d 3h 4m 5s" rendering of a seconds total for {@code playtime}. */
    static String humanDuration(long seconds) {
        // Once a larger unit is printed, every smaller unit is printed too, even when zero. For
        // example 86400 gives "1d 0h 0m 0s" and 90061 gives "1d 1h 1m 1s".
        if (seconds <= 0) return "0s";
        long days = seconds / 86_400;
        long hours = (seconds % 86_400) / 3_600;
        long minutes = (seconds % 3_600) / 60;
        long secs = seconds % 60;

        StringBuilder out = new StringBuilder();
        if (days > 0) out.append(days).append("d ");
        if (days > 0 || hours > 0) out.append(hours).append("h ");
        if (days > 0 || hours > 0 || minutes > 0) out.append(minutes).append("m ");
        out.append(secs).append('s');
        return out.toString();
    }

    /** Formats by a pattern whose letters {@code d H m s} select the units shown. */
    private static String duration(long seconds, String pattern) {
        StringBuilder out = new StringBuilder();
        long rest = seconds;
        // The letters are case-sensitive, parts are joined without spaces and the day unit prints
        // as 'D'. A unit left out of the pattern keeps its seconds for the next one. For example
        // 3725 s gives "1H2m5s" with pattern "Hms" and "62m5s" with pattern "ms". If nothing is
        // appended, the code falls back to humanDuration.
        if (pattern.contains("d") && rest >= 86_400) { out.append(rest / 86_400).append('D'); rest %= 86_400; }
        if (pattern.contains("H") && rest >= 3_600) { out.append(rest / 3_600).append('H'); rest %= 3_600; }
        if (pattern.contains("m") && rest >= 60) { out.append(rest / 60).append('m'); rest %= 60; }
        if (pattern.contains("s")) out.append(rest).append('s');
        return out.length() == 0 ? humanDuration(seconds) : out.toString();
    }

}
