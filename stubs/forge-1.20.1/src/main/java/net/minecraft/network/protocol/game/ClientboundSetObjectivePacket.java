// Stand-in for Minecraft 1.20.1, served by no registry here: adds or changes an objective on a client.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.scores.Objective;

/** Adds (method 0), removes (1) or changes (2) an objective on the client. */
public record ClientboundSetObjectivePacket(String objectiveName, Component displayName, int method) implements Packet {

    public ClientboundSetObjectivePacket(Objective objective, int method) {
        this(objective.m_83320_(), objective.m_83322_(), method);
    }

}
