// Stand-in for Minecraft 1.21.1, served by no registry here: the server.
package net.minecraft.server;

import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** The server: its players, scoreboard and overworld, and the time its ticks take. */
public final class MinecraftServer {

    private final PlayerList playerList = new PlayerList();
    private final ServerScoreboard scoreboard = new ServerScoreboard();
    private final ServerLevel overworld;
    private long tickCount;
    private long tickTimeNanos;

    /** A server whose saved data is read from and saved into the given store. */
    public MinecraftServer(Map<String, CompoundTag> savedData) {
        this.overworld = new ServerLevel(Level.OVERWORLD, new DimensionDataStorage(savedData, new HolderLookup.Provider() { }));
    }

    public PlayerList getPlayerList() {
        return this.playerList;
    }

    public ServerScoreboard getScoreboard() {
        return this.scoreboard;
    }

    public ServerLevel overworld() {
        return this.overworld;
    }

    public int getPlayerCount() {
        return this.playerList.getPlayerCount();
    }

    public int getMaxPlayers() {
        return this.playerList.getMaxPlayers();
    }

    /** The mean time of the ticks so far. */
    public long getAverageTickTimeNanos() {
        return this.tickCount == 0 ? 0 : this.tickTimeNanos / this.tickCount;
    }

    /** One tick: the world and the players move on, then the tick event is posted. */
    public void tickServer() {
        long start = System.nanoTime();
        this.overworld.tick();
        for (ServerPlayer player : this.playerList.getPlayers()) player.tick();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
        this.tickTimeNanos += System.nanoTime() - start;
        this.tickCount++;
    }

}
