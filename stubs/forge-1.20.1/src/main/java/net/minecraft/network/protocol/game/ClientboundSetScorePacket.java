// Stand-in for Minecraft 1.20.1, served by no registry here: sets or removes a score on a client.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.ServerScoreboard;

/** Sets or removes the score of a holder ({@code owner}) in an objective. */
public record ClientboundSetScorePacket(ServerScoreboard.Method method, String objectiveName, String owner, int score) implements Packet {
}
