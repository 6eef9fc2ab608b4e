// Stand-in for Minecraft 1.21.1, served by no registry here: a player on the server.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.player.Player;

/**
 * A player on the server, at the world spawn, with an op level, stats and the connection its
 * packets go through; messages reach it as system chat packets.
 */
public class ServerPlayer extends Player implements CommandSource {

    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    private final int permissionLevel;
    private final ServerStatsCounter stats = new ServerStatsCounter();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile gameProfile, int permissionLevel) {
        super(level, gameProfile);
        this.server = server;
        this.permissionLevel = permissionLevel;
        this.setPos(0.5, 64, 0.5);
    }

    public ServerStatsCounter getStats() {
        return this.stats;
    }

    @Override
    public boolean hasPermissions(int level) {
        return this.permissionLevel >= level;
    }

    /** The source of the commands this player types, at the player's op level. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, this.permissionLevel, this.server, this);
    }

    @Override
    public void sendSystemMessage(Component message) {
        this.connection.send(new ClientboundSystemChatPacket(message, false));
    }

    /** One tick online, counted as play time. */
    public void tick() {
        this.stats.increment(Stats.CUSTOM.get(Stats.PLAY_TIME), 1);
    }

}
