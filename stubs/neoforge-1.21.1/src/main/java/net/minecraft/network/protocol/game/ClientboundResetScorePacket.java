// Stand-in for Minecraft 1.21.1, served by no registry here: the packet that takes a score away.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

/** Takes a holder's score away from an objective ({@code null}: from every objective). */
public record ClientboundResetScorePacket(String owner, String objectiveName) implements Packet<ClientGamePacketListener> {
}
