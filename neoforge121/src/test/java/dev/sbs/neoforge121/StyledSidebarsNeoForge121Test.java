/*
 * Runs the NeoForge 1.21 build inside ExampleHost and reads each player's typed packets from
 * connection.sentPackets(). Player replies are read as system chat packets, while console replies
 * come from the captured host output. The sent helper filters by packet class in send order, and
 * messages, titles and lastTitle build on it. The console helper resets the output stream, runs a
 * command with no player and keeps the raw console lines.
 */
package dev.sbs.neoforge121;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.sbs.core.Platforms;
import dev.sbs.core.config.ConfigManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.protocol.game.ClientboundResetScorePacket;
import net.minecraft.network.protocol.game.ClientboundSetDisplayObjectivePacket;
import net.minecraft.network.protocol.game.ClientboundSetObjectivePacket;
import net.minecraft.network.protocol.game.ClientboundSetScorePacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ExampleHost;
import net.neoforged.fml.ModList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The mod on the example host, one test a job. The mod is constructed once a JVM, so every test
 * shares one host and uses players of its own.
 */
class StyledSidebarsNeoForge121Test {

    /**
     * JUnit creates this static directory before start runs, so the host gets it as the config
     * root.
     */
    @TempDir
    static Path config;

    /**
     * Only console reads this stream, and it resets it first.
     */
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    private static ExampleHost host;

    @BeforeAll
    static void start() {
        host = new ExampleHost(config, new PrintStream(OUT, true, StandardCharsets.UTF_8));
        host.start();
    }

    /**
     * Keeps the packets of the given class in the order they were sent.
     */
    private static <T> List<T> sent(ServerPlayer player, Class<T> type) {
        return player.connection.sentPackets().stream().filter(type::isInstance).map(type::cast).toList();
    }

    private static List<String> messages(ServerPlayer player) {
        // Every system chat message the player has received, so replies accumulate across the
        // commands of one test.
        return sent(player, ClientboundSystemChatPacket.class).stream().map(chat -> chat.content().getString()).toList();
    }

    private static List<ClientboundSetObjectivePacket> titles(ServerPlayer player) {
        // Only METHOD_CHANGE packets count, so the objective's creation at the join is not a title
        // change.
        return sent(player, ClientboundSetObjectivePacket.class).stream()
            .filter(packet -> packet.method() == ClientboundSetObjectivePacket.METHOD_CHANGE).toList();
    }

    private static String lastTitle(ServerPlayer player) {
        List<ClientboundSetObjectivePacket> titles = titles(player);
        // Throws if no title change has been sent yet, so callers tick at least once after a join
        // or switch.
        return titles.get(titles.size() - 1).displayName().getString();
    }

    /** The messages the console gets for the command. */
    private static List<String> console(String command) {
        // The lines keep their prefix and quotes, as the expected value in the switch test shows.
        OUT.reset();
        // The command's result is not checked here.
        host.run(null, command);
        return OUT.toString(StandardCharsets.UTF_8).lines().filter(line -> line.startsWith("console <- message: ")).toList();
    }

    @Test
    void modLoadsAndWritesDefaultStyles() {
        assertInstanceOf(NeoForgePlatform.class, Platforms.get());
        assertEquals("Styled Sidebars", ModList.get().getModContainerById("styled-sidebars").orElseThrow().getModInfo().getDisplayName());
        Path root = config.resolve("styled-sidebars");
        for (String file : List.of("config.json", "styles/default.json", "styles/right_text.json", "styles/scrolling.json", "styles/pages.json", "styles/disable.json")) {
            assertTrue(Files.exists(root.resolve(file)), file);
        }
        assertEquals(List.of("default", "disable", "pages", "right_text", "scrolling"), ConfigManager.styleIds());
    }

    @Test
    void joiningPlayerGetsDefaultSidebarThatAnimates() {
        ServerPlayer alex = host.join("Alex", 0);
        host.tick(1);

        List<ClientboundSetScorePacket> rows = sent(alex, ClientboundSetScorePacket.class);
        // After one tick the rows arrive with scores 11 down to 1 in that order; the third row,
        // score 9, shows the player's name.
        assertEquals(List.of(11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1), rows.stream().map(ClientboundSetScorePacket::score).toList());
        assertEquals("Player: Alex", rows.get(2).display().orElseThrow().getString());
        // Only the slots above the 11 rows are taken away.
        assertEquals(4, sent(alex, ClientboundResetScorePacket.class).size());
        assertEquals("Styled Sidebars", lastTitle(alex));

        // Four renders a title frame, one render every six ticks: the fifth shows the next frame.
        host.tick(24);
        List<ClientboundSetObjectivePacket> titles = titles(alex);
        // Exactly one more title change after 24 ticks, and its text differs from the first.
        assertEquals(2, titles.size());
        assertNotEquals(titles.get(0).displayName(), titles.get(1).displayName());
    }

    @Test
    void switchCommandsSwitchAndStoreTheStyle() {
        ServerPlayer steve = host.join("Steve", 0);
        // Both switch paths return 1; the unknown style returns 0.
        assertEquals(1, host.run("Steve", "/sidebar pages"));
        assertEquals(1, host.run("Steve", "/styledsidebars switch scrolling"));
        assertEquals(0, host.run("Steve", "/sidebar nope"));
        host.tick(1);

        // Replies arrive in command order, including the one for the failed switch.
        assertEquals(List.of("Your sidebar is now Pages!", "Your sidebar is now Scrolling!", "There is no such sidebar style!"), messages(steve));
        assertEquals(Optional.of("scrolling"), Platforms.get().storedStyle(steve.getUUID()));
        assertEquals("Scrolling", lastTitle(steve));
        // Without a player the reply goes to the console and nothing is stored.
        assertEquals(List.of("console <- message: \"Only players can use this command!\""), console("/sidebar pages"));

        // Back from the disabled style, which hid the sidebar, the objective is shown again.
        host.run("Steve", "/sidebar disable");
        host.tick(6);
        host.run("Steve", "/sidebar pages");
        List<ClientboundSetDisplayObjectivePacket> shown = sent(steve, ClientboundSetDisplayObjectivePacket.class);
        assertEquals(shown.get(0).getObjectiveName(), shown.get(shown.size() - 1).getObjectiveName());
        // The second-to-last display packet names no objective, which is how the disabled style
        // cleared the slot.
        assertEquals("", shown.get(shown.size() - 2).getObjectiveName());
        // The client still holds the objective, so it was added only once, at the join.
        assertEquals(1, sent(steve, ClientboundSetObjectivePacket.class).stream().filter(packet -> packet.method() == ClientboundSetObjectivePacket.METHOD_ADD).count());
    }

    @Test
    void switchOthersIsForOpsOnly() {
        // Olivia has op level 2, which switchothers requires; Oscar has level 0.
        ServerPlayer olivia = host.join("Olivia", 2);
        ServerPlayer oscar = host.join("Oscar", 0);

        // Success returns 2, and after a tick Oscar's title is the right_text style's title.
        assertEquals(2, host.run("Olivia", "/styledsidebars switchothers Oscar right_text"));
        host.tick(1);
        assertEquals(Optional.of("right_text"), Platforms.get().storedStyle(oscar.getUUID()));
        assertEquals("Stats", lastTitle(oscar));

        // Oscar is refused with 0, Olivia keeps no stored style, and completion offers
        // switchothers only to Olivia.
        assertEquals(0, host.run("Oscar", "/styledsidebars switchothers Olivia pages"));
        assertEquals(Optional.empty(), Platforms.get().storedStyle(olivia.getUUID()));
        assertTrue(host.complete("Olivia", "/styledsidebars ").contains("switchothers"));
        assertFalse(host.complete("Oscar", "/styledsidebars ").contains("switchothers"));
    }

    @Test
    void reloadPicksUpEditedStyle() throws Exception {
        // Ada has op level 3, enough for reload.
        ServerPlayer ada = host.join("Ada", 3);
        Path file = config.resolve("styled-sidebars/styles/disable.json");
        // The display name is edited on disk, so the next switch reply only shows Hidden if the
        // reload reread the file.
        Files.writeString(file, Files.readString(file).replace("\"Disabled\"", "\"Hidden\""));
        Path rightText = config.resolve("styled-sidebars/styles/right_text.json");
        // Wraps the Player label in an item hover whose id names no item.
        Files.writeString(rightText, Files.readString(rightText).replace("\"<gray>Player\"", "\"<hover:show_item:nope><gray>Player</hover>\""));

        // The reload returns 1, and the switch that follows replies with the edited display name.
        assertEquals(1, host.run("Ada", "/styledsidebars reload"));
        host.run("Ada", "/sidebar disable");
        assertEquals(List.of("Reloaded config!", "Your sidebar is now Hidden!"), messages(ada));

        // An item hover whose id names no item is dropped, and its row still reaches the player.
        host.run("Ada", "/sidebar right_text");
        host.tick(1);
        // Checks every row sent to Ada, so a single row starting with Player is enough.
        assertTrue(sent(ada, ClientboundSetScorePacket.class).stream().anyMatch(row -> row.display().orElseThrow().getString().startsWith("Player")));
    }

    @Test
    void aboutGivesPlayersTheIconAndTheConsoleShortLines() {
        ServerPlayer rita = host.join("Rita", 0);
        assertEquals(1, host.run("Rita", "/styledsidebars"));

        List<String> lines = messages(rita);
        assertEquals(16, lines.size());
        // Every one of the sixteen lines starts with sixteen full-block characters, and one of
        // them adds the mod name.
        assertTrue(lines.stream().allMatch(line -> line.startsWith("\u2588".repeat(16))));
        assertTrue(lines.contains("\u2588".repeat(16) + "  Styled Sidebars"));

        List<String> console = console("/styledsidebars");
        assertEquals(3, console.size());
        // The first console line contains the version as a quoted value.
        assertTrue(console.get(0).contains("\"1.11.1\""));
    }

    @Test
    void leavingRemovesTheObjective() {
        ServerPlayer lea = host.join("Lea", 0);
        // The first objective packet sent to Lea names the objective created at the join.
        String objective = sent(lea, ClientboundSetObjectivePacket.class).get(0).objectiveName();
        assertNotNull(host.server().getScoreboard().getObjective(objective));

        host.leave("Lea");
        // Packets counted at leave time must not grow during the next six ticks, so a player who
        // has left gets no sidebar updates.
        int sent = lea.connection.sentPackets().size();
        host.tick(6);
        assertNull(host.server().getScoreboard().getObjective(objective));
        assertEquals(sent, lea.connection.sentPackets().size());
    }

    @Test
    void chosenStyleIsReadBackAfterRestart() {
        host.join("Rex", 0);
        host.run("Rex", "/sidebar pages");
        host.restart();

        ServerPlayer rex = host.join("Rex", 0);
        host.tick(1);
        // After the restart, the rejoined player's title comes from the style stored before it.
        assertEquals("Pages 1", lastTitle(rex));
    }

}
