// Stand-in for Minecraft 1.21.1, served by no registry here: the packet that adds or changes an objective.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.scores.Objective;

/** Adds an objective on the client, or changes its display name. */
public record ClientboundSetObjectivePacket(String objectiveName, Component displayName, int method)
    implements Packet<ClientGamePacketListener> {

    public static final int METHOD_ADD = 0;
    public static final int METHOD_CHANGE = 2;

    public ClientboundSetObjectivePacket(Objective objective, int method) {
        this(objective.getName(), objective.getDisplayName(), method);
    }

}
