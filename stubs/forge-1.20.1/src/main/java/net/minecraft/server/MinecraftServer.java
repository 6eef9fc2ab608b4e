// Stand-in for Minecraft 1.20.1, served by no registry here: the server (by SRG names).
package net.minecraft.server;

import java.io.PrintStream;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.DimensionDataStorage;

/** A server: its players by name, its scoreboard and its overworld. */
public class MinecraftServer {

    /** Where the host prints what players and the console receive. */
    public final PrintStream out;
    private final Map<String, ServerPlayer> players = new LinkedHashMap<>();
    private final ServerScoreboard scoreboard = new ServerScoreboard();
    private final ServerLevel overworld;

    /** A server whose saved data reads and writes {@code memory}. */
    public MinecraftServer(PrintStream out, Map<String, CompoundTag> memory) {
        this.out = out;
        this.overworld = new ServerLevel(new DimensionDataStorage(memory));
    }

    /** getAverageTickTime(): a fixed 50 ms a tick. */
    public float m_129903_() {
        return 50F;
    }

    /** getPlayerCount(). */
    public int m_7416_() {
        return this.players.size();
    }

    /** getMaxPlayers(). */
    public int m_7418_() {
        return 20;
    }

    /** overworld(). */
    public ServerLevel m_129783_() {
        return this.overworld;
    }

    /** getScoreboard(). */
    public ServerScoreboard m_129896_() {
        return this.scoreboard;
    }

    /** The online players by name. */
    public Map<String, ServerPlayer> players() {
        return this.players;
    }

    /** One tick: the world and the online players move on. */
    public void tick() {
        this.overworld.tick();
        this.players.values().forEach(ServerPlayer::tick);
    }

}
