/*
 * Calls Placeholders.resolve directly with a TestKit.Player whose values the test sets and with
 * the test platform's metrics, then checks the text or the colour of each result. TestKit.install
 * runs once before all tests so that the built-in placeholders are registered. The metrics are
 * reset after each test because they live in a static field that every test class shares.
 */
package dev.sbs.core.placeholder;

import dev.sbs.core.Platform;
import dev.sbs.core.TestKit;
import dev.sbs.core.text.StyledText;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

/** The built-in placeholders' formatting. */
class BuiltinPlaceholdersTest {

    /**
     * JUnit makes a new instance for each test method, so each test starts from the player's
     * default values.
     */
    private final TestKit.Player player = new TestKit.Player();

    @BeforeAll
    static void install() {
        TestKit.install();
    }

    @AfterEach
    void resetMetrics() {
        // Back to 50 ms per tick, 3 players online and 20 slots, the values other tests expect.
        TestKit.metrics = new Platform.Metrics(50f, 3, 20);
    }

    private String text(String id, String arg) {
        // Casts to StyledText; a placeholder that resolves to null would throw here, so the null
        // cases use value instead.
        return ((StyledText) Placeholders.resolve(id, arg, this.player)).text();
    }

    private Object value(String id, String arg) {
        return Placeholders.resolve(id, arg, this.player);
    }

    @Test
    void playtimeDurations() {
        // 3605 s is 1h 0m 5s; 90 061 s is 86 400 + 3600 + 60 + 1, which is 1d 1h 1m 1s. The added
        // 19 ticks stay below one second.
        int[] seconds = {0, 59, 3605, 72_000, 90_061};
        List<String> human = List.of("0s", "59s", "1h 0m 5s", "20h 0m 0s", "1d 1h 1m 1s");
        for (int i = 0; i < seconds.length; i++) {
            // Ticks are twenty a second; a partial second is dropped.
            this.player.playTicks = seconds[i] * 20 + 19;
            assertEquals(human.get(i), text("player:playtime", null));
        }
        this.player.playTicks = 3725 * 20;
        // 3725 s with only H and s requested gives 1H plus the remaining 125 s. With d and m
        // requested, it gives 62m and the 5 s left over are not shown.
        assertEquals("1H125s", text("player:playtime", "Hs"));
        assertEquals("62m", text("player:playtime", "dm"));
        this.player.playTicks = 90_061 * 20;
        assertEquals("1D1H1m1s", text("player:playtime", "dHms"));
        this.player.playTicks = 30 * 20;
        // Even though only minutes are requested, 30 s still shows as 30s.
        assertEquals("30s", text("player:playtime", "m"));
    }

    @Test
    void teamNames() {
        this.player.team = "red";
        this.player.teamDisplay = "Red Team";
        assertEquals("red", text("player:team_name", null));
        assertEquals("Red Team", text("player:team_displayname", null));
    }

    @Test
    void worldTime() {
        // Tick 0 is 06:00 and 1000 ticks make an hour. So 13 500 gives 19:30, 23 999 gives 05:59
        // (the minutes are floored), and 25 000 passes the end of the day and gives 07:00.
        long[] ticks = {0, 6000, 13_500, 18_000, 23_999, 25_000};
        List<String> clock = List.of("06:00", "12:00", "19:30", "00:00", "05:59", "07:00");
        List<String> alt = List.of("06:00 AM", "12:00 PM", "07:30 PM", "12:00 AM", "05:59 AM", "07:00 AM");
        for (int i = 0; i < ticks.length; i++) {
            this.player.dayTime = ticks[i];
            assertEquals(clock.get(i), text("world:time", null));
            assertEquals(alt.get(i), text("world:time_alt", null));
        }
    }

    @Test
    void precisionAndServerValues() {
        this.player.x = 12.3456;
        // Two decimals by default; "3" gives three and "0" none, and a non-numeric argument falls
        // back to two.
        assertEquals("12.35", text("player:pos_x", null));
        assertEquals("12.346", text("player:pos_x", "3"));
        assertEquals("12", text("player:pos_x", "0"));
        assertEquals("12.35", text("player:pos_x", "many"));
        this.player.health = 19.5f;
        // Health shows as a whole number, so 19.5 gives 20.
        assertEquals("20", text("player:health", null));

        // TPS is 1000 / tick time, the tick time floored at 50 ms.
        TestKit.metrics = new Platform.Metrics(62.5f, 4, 30);
        // 1000 / 62.5 = 16.0, and the tick time of 62.5 ms shows as 63.
        assertEquals("16.0", text("server:tps", null));
        assertEquals("16.000", text("server:tps", "3"));
        assertEquals("63", text("server:mspt", null));
        assertEquals("4/30", text("server:online", null) + "/" + text("server:max_players", null));
        TestKit.metrics = new Platform.Metrics(40f, 4, 30);
        // 40 ms is raised to the 50 ms floor, giving 20.0.
        assertEquals("20.0", text("server:tps", null));

        // The test platform knows only jei; an unknown id or a missing argument resolves to null.
        assertEquals("Just Items 15.2", text("server:mod_name", "jei") + " " + text("server:mod_version", "jei"));
        assertNull(value("server:mod_name", "nope"));
        assertNull(value("server:mod_name", null));
        this.player.level = "minecraft:the__nether";
        // The namespace is dropped and the double underscore yields a single space; world:id keeps
        // the raw key.
        assertEquals("The Nether", text("world:name", null));
        assertEquals("minecraft:the__nether", text("world:id", null));
    }

    @Test
    void colouredValues() {
        // Below 100 is green, 100 to 199 is orange and 200 or more is red.
        int[][] pings = {{99, 0x55FF55}, {100, 0xFFAA00}, {199, 0xFFAA00}, {200, 0xFF5555}};
        for (int[] ping : pings) {
            this.player.latency = ping[0];
            assertEquals(StyledText.colored(String.valueOf(ping[0]), ping[1]), value("player:ping_colored", null));
        }
        // 20 ms counts as 50 ms, so TPS is 20 and green; 55 ms gives about 18.2 and orange; 62.5
        // ms gives 16 and red.
        float[][] ticks = {{20, 0x55FF55}, {55, 0xFFAA00}, {62.5f, 0xFF5555}};
        for (float[] tick : ticks) {
            TestKit.metrics = new Platform.Metrics(tick[0], 1, 1);
            assertEquals((int) tick[1], ((StyledText) value("server:tps_colored", null)).color());
        }
        // MSPT below 45 is green, 45 up to 50.9 is orange and 51 is red.
        float[][] mspt = {{44.9f, 0x55FF55}, {45, 0xFFAA00}, {50.9f, 0xFFAA00}, {51, 0xFF5555}};
        for (float[] tick : mspt) {
            TestKit.metrics = new Platform.Metrics(tick[0], 1, 1);
            assertEquals((int) tick[1], ((StyledText) value("server:mspt_colored", null)).color());
        }
    }

    @Test
    void nullPlayer() {
        // Without a player, every player placeholder resolves to null, while world and server
        // values still resolve: time_alt shows tick 0, and player_count is the metrics' 3 online.
        for (String id : List.of("player:name", "player:ping_colored", "player:pos_x", "player:playtime", "player:displayname"))
            assertNull(Placeholders.resolve(id, null, null), id);
        assertEquals(StyledText.plain("06:00 AM"), Placeholders.resolve("world:time_alt", null, null));
        assertEquals(StyledText.plain(""), Placeholders.resolve("world:name", null, null));
        assertEquals(StyledText.plain("3"), Placeholders.resolve("world:player_count", null, null));
    }

}
