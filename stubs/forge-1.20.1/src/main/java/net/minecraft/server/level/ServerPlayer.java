// Stand-in for Minecraft 1.20.1, served by no registry here: a player on the server (by SRG names).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.player.Player;

/** An offline-mode player in the overworld, with an op level and a connection. */
public class ServerPlayer extends Player {

    /** connection. */
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this);
    /** server. */
    public final MinecraftServer f_8924_;
    /** latency. */
    public int f_8943_;
    private final int opLevel;
    private final ServerStatsCounter stats = new ServerStatsCounter();

    public ServerPlayer(MinecraftServer server, String name, int opLevel) {
        super(server.m_129783_(), new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name));
        this.f_8924_ = server;
        this.opLevel = opLevel;
    }

    /** getStats(). */
    public ServerStatsCounter m_8951_() {
        return this.stats;
    }

    @Override
    public boolean m_20310_(int level) {
        return this.opLevel >= level;
    }

    /** One tick online: the play time counts it. */
    public void tick() {
        this.stats.increment(Stats.f_12988_.m_12902_(Stats.f_144255_), 1);
    }

    /** The source of the commands this player runs. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this.f_8924_, this, m_36316_().getName(), this.opLevel);
    }

}
