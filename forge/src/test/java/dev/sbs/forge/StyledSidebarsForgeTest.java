/*
 * Runs the Forge build inside ExampleHost with a temporary config directory, capturing everything
 * the host prints in one byte stream. Tests join players with an op level, advance ticks, run
 * commands through host.run and then check stored styles from Platforms and what the packets
 * recorded for a player rebuild as a sidebar. The run helper resets the stream, checks the
 * command's result and extracts the quoted message text for one source. The sidebar helper replays
 * score, team and objective packets in order, and retitles counts title changes.
 */
package dev.sbs.forge;

import dev.sbs.core.Platforms;
import dev.sbs.core.config.ConfigManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetDisplayObjectivePacket;
import net.minecraft.network.protocol.game.ClientboundSetObjectivePacket;
import net.minecraft.network.protocol.game.ClientboundSetPlayerTeamPacket;
import net.minecraft.network.protocol.game.ClientboundSetScorePacket;
import net.minecraft.server.ServerScoreboard;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ExampleHost;
import net.minecraftforge.fml.ModList;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Runs the mod on the example host. The platform is set once per JVM, so one host serves every
 * test, and each test has players of its own.
 */
class StyledSidebarsForgeTest {

    /**
     * JUnit creates this static directory before the BeforeAll method, so start can hand it to the
     * host; the mod writes its files under styled-sidebars inside it.
     */
    @TempDir
    static Path config;
    /**
     * Shared by every test; run resets it before each command, so only that command's output is
     * parsed.
     */
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    private static ExampleHost host;

    @BeforeAll
    static void start() throws Exception {
        // The stream encodes as UTF-8, matching the decoding in run.
        host = new ExampleHost(config, new PrintStream(OUT, true, StandardCharsets.UTF_8));
        host.start();
    }

    @Test
    void serverStartWritesAndLoadsTheDefaultStyles() {
        assertEquals("Styled Sidebars", ModList.get().getModContainerById("styled-sidebars").orElseThrow().getModInfo().getDisplayName());
        // Each of these six files must exist once the server has started.
        for (String file : List.of("config.json", "styles/default.json", "styles/right_text.json",
                "styles/scrolling.json", "styles/pages.json", "styles/disable.json")) {
            assertTrue(Files.exists(config.resolve("styled-sidebars").resolve(file)), file);
        }
        // assertEquals compares order too, and the expected ids are in alphabetical order.
        assertEquals(List.of("default", "disable", "pages", "right_text", "scrolling"), ConfigManager.styleIds());
    }

    @Test
    void aJoiningPlayerSeesTheDefaultSidebarMoveOn() {
        // One tick after the join is needed before the first sidebar packets are recorded.
        ServerPlayer ann = host.join("Ann", 0);
        host.tick(1);
        List<String> shown = sidebar(ann);
        // Twelve entries are the title plus eleven lines; index 3 is the third line from the top.
        assertEquals(12, shown.size(), shown::toString);
        assertEquals("Styled Sidebars", shown.get(0));
        assertEquals("Player: Ann", shown.get(3));
        // Title changes are counted separately from the objective's creation, and thirty more
        // ticks bring exactly one more.
        assertEquals(1, retitles(ann));

        host.tick(30);
        assertEquals(2, retitles(ann));
    }

    @Test
    void switchingStoresTheChoice() {
        ServerPlayer sam = host.join("Sam", 0);
        host.tick(1);
        // /sidebar returns 1, replies with the style's name and stores its id under m_20148_().
        assertEquals(List.of("Your sidebar is now Pages!"), run("Sam", "/sidebar pages", 1));
        assertEquals(Optional.of("pages"), Platforms.get().storedStyle(sam.m_20148_()));
        host.tick(6);
        assertEquals(List.of("Pages 1", "Player: Sam", "Ping: 0"), sidebar(sam));

        assertEquals(List.of("Your sidebar is now Scrolling!"), run("Sam", "/styledsidebars switch scrolling", 1));
        assertEquals(Optional.of("scrolling"), Platforms.get().storedStyle(sam.m_20148_()));
        host.tick(6);
        assertEquals("Scrolling", sidebar(sam).get(0));

        // Both failures return 0, and the stored choice from the previous switch stays as it was.
        assertEquals(List.of("There is no such sidebar style!"), run("Sam", "/sidebar nope", 0));
        assertEquals(List.of("Only players can use this command!"), run(null, "/sidebar pages", 0));
        assertEquals(Optional.of("scrolling"), Platforms.get().storedStyle(sam.m_20148_()));

        // Back from the disabled style, which hid the sidebar, the objective is shown again.
        run("Sam", "/sidebar disable", 1);
        host.tick(6);
        run("Sam", "/sidebar pages", 1);
        // Display packets are compared through toString, since equal text means the same objective
        // was shown in the same slot.
        List<String> shown = sam.f_8906_.packets().stream()
                .filter(packet -> packet instanceof ClientboundSetDisplayObjectivePacket).map(Object::toString).toList();
        assertEquals(shown.get(0), shown.get(shown.size() - 1));
        // The packet before the last carries an empty objective name, which is how the disabled
        // style cleared the slot.
        assertTrue(shown.get(shown.size() - 2).endsWith("objectiveName=]"));
        // The client still holds the objective and the slot teams, so each was added only once, at the join.
        assertEquals(1, sam.f_8906_.packets().stream()
                .filter(packet -> packet instanceof ClientboundSetObjectivePacket objective && objective.method() == 0).count());
        // Only team packets with method 0 are counted as adds.
        List<String> teamAdds = sam.f_8906_.packets().stream().filter(ClientboundSetPlayerTeamPacket.class::isInstance)
                .map(ClientboundSetPlayerTeamPacket.class::cast).filter(team -> team.method() == 0)
                .map(ClientboundSetPlayerTeamPacket::name).toList();
        // Fifteen adds with fifteen distinct names mean no slot team was added twice across the
        // switches.
        assertEquals(15, teamAdds.size());
        assertEquals(15, teamAdds.stream().distinct().count());
    }

    @Test
    void switchOthersIsForOpsOnly() {
        // Tom has op level 0 and Opal level 2, the level that switchothers requires.
        ServerPlayer tom = host.join("Tom", 0);
        ServerPlayer opal = host.join("Opal", 2);
        // A successful switchothers returns 2, and the target's sidebar changes on the next tick.
        assertEquals(List.of("Changed the sidebar of the targets to Pages"), run("Opal", "/styledsidebars switchothers Tom pages", 2));
        assertEquals(Optional.of("pages"), Platforms.get().storedStyle(tom.m_20148_()));
        host.tick(1);
        assertEquals("Pages 1", sidebar(tom).get(0));
        // An unknown target name fails in argument parsing with result 0.
        assertEquals(List.of("No player was found"), run("Opal", "/styledsidebars switchothers Nobody pages", 0));

        // Tom is refused with 0, Opal keeps no stored style, and tab completion offers
        // switchothers only to Opal.
        run("Tom", "/styledsidebars switchothers Opal pages", 0);
        assertEquals(Optional.empty(), Platforms.get().storedStyle(opal.m_20148_()));
        assertFalse(host.complete("Tom", "/styledsidebars ").contains("switchothers"));
        assertTrue(host.complete("Opal", "/styledsidebars ").contains("switchothers"));
    }

    @Test
    void reloadPicksUpAnEditedStyle() throws Exception {
        // Rita has op level 0 and Root level 3, the level reload requires.
        ServerPlayer rita = host.join("Rita", 0);
        host.join("Root", 3);
        run("Rita", "/sidebar right_text", 1);
        Path file = config.resolve("styled-sidebars/styles/right_text.json");
        // The style file is edited on disk after the server has loaded it, so the change can only
        // appear through a reload.
        Files.writeString(file, Files.readString(file).replace("<aqua><b>Stats", "<aqua><b>Edited"));

        // Rita's reload is refused with 0; Root's succeeds, and after a tick Rita's live sidebar
        // shows the edited title.
        run("Rita", "/styledsidebars reload", 0);
        assertEquals(List.of("Reloaded config!"), run("Root", "/styledsidebars reload", 1));
        host.tick(1);
        assertEquals("Edited", sidebar(rita).get(0));
    }

    @Test
    void aboutGivesPlayersTheIconAndTheConsoleShortLines() {
        host.join("Ivy", 0);
        // A player gets sixteen lines, one of them a row of sixteen full-block characters followed
        // by the mod name.
        List<String> full = run("Ivy", "/styledsidebars", 1);
        assertEquals(16, full.size());
        assertTrue(full.contains("\u2588".repeat(16) + "  Styled Sidebars"), full::toString);

        // The console gets three lines, the first with the name and version.
        List<String> console = run(null, "/styledsidebars", 1);
        assertEquals(3, console.size());
        assertEquals("Styled Sidebars 1.11.1", console.get(0));
    }

    @Test
    void leavingRemovesTheObjective() {
        ServerPlayer lea = host.join("Lea", 0);
        // The cast assumes the first packet recorded for Lea is the objective creation, whose name
        // is then looked up through m_129896_().m_83477_.
        String objective = ((ClientboundSetObjectivePacket) lea.f_8906_.packets().get(0)).objectiveName();
        assertNotNull(host.server().m_129896_().m_83477_(objective));
        host.leave("Lea");
        assertNull(host.server().m_129896_().m_83477_(objective));
    }

    @Test
    void aChosenStyleIsReadBackAfterARestart() {
        // After the restart a new player object joins under the same name and still gets the
        // stored style.
        host.join("Max", 0);
        run("Max", "/sidebar pages", 1);
        host.restart();
        ServerPlayer max = host.join("Max", 0);
        host.tick(1);
        assertEquals("Pages 1", sidebar(max).get(0));
    }

    /** Runs the command, checks its result and gives the plain text of the messages its source got. */
    private static List<String> run(String name, String command, int result) {
        // Clears output from earlier commands and ticks before this command runs.
        OUT.reset();
        assertEquals(result, host.run(name, command), command);
        // A null name stands for the console, whose lines carry the prefix "console <- message: ".
        String prefix = (name == null ? "console" : name) + " <- message: ";
        // All double-quoted pieces after the prefix are joined: a line ending in "Your " "sidebar"
        // reads as Your sidebar.
        return OUT.toString(StandardCharsets.UTF_8).lines().filter(line -> line.startsWith(prefix))
                .map(line -> Pattern.compile("\"([^\"]*)\"").matcher(line.substring(prefix.length())).results()
                        .map(match -> match.group(1)).collect(Collectors.joining()))
                .toList();
    }

    /**
     * What the player's client shows, from its packets: the title, then from the top each line as
     * the prefix of the team that holds the line's holder.
     */
    private static List<String> sidebar(ServerPlayer player) {
        // Index 0 is kept for the title, which each objective packet overwrites in turn, so the
        // last one wins.
        List<String> shown = new ArrayList<>(List.of(""));
        Map<String, String> teams = new HashMap<>();
        Map<String, String> prefixes = new HashMap<>();
        Map<String, Integer> scores = new HashMap<>();
        for (Packet packet : player.f_8906_.packets()) {
            if (packet instanceof ClientboundSetObjectivePacket objective) {
                shown.set(0, objective.displayName().getString());
            } else if (packet instanceof ClientboundSetPlayerTeamPacket team) {
                // Later team packets overwrite a holder's team and a team's prefix, so the final
                // state matches the client's.
                team.players().forEach(holder -> teams.put(holder, team.name()));
                prefixes.put(team.name(), team.prefix().getString());
            } else if (packet instanceof ClientboundSetScorePacket score && score.method() == ServerScoreboard.Method.CHANGE) {
                scores.put(score.owner(), score.score());
            } else if (packet instanceof ClientboundSetScorePacket score) {
                scores.remove(score.owner());
            }
        }
        // Higher scores are drawn higher, so sorting by descending score gives top-to-bottom
        // order; a holder without a team adds null.
        scores.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                .forEach(entry -> shown.add(prefixes.get(teams.get(entry.getKey()))));
        return shown;
    }

    /**
     * Objective packets with method 2 change the title of an existing objective, so this counts
     * retitles only.
     */
    private static long retitles(ServerPlayer player) {
        return player.f_8906_.packets().stream()
                .filter(packet -> packet instanceof ClientboundSetObjectivePacket objective && objective.method() == 2).count();
    }

}
