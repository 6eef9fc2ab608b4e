// Stand-in for Minecraft 1.20.1, served by no registry here: shows an objective in a display slot.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.scores.Objective;

/** Shows an objective in a display slot (1 is the sidebar), or clears the slot for {@code null}. */
public final class ClientboundSetDisplayObjectivePacket implements Packet {

    private final int slot;
    private final String objectiveName;

    public ClientboundSetDisplayObjectivePacket(int slot, Objective objective) {
        this.slot = slot;
        this.objectiveName = objective == null ? "" : objective.m_83320_();
    }

    @Override
    public String toString() {
        return "ClientboundSetDisplayObjectivePacket[slot=" + this.slot + ", objectiveName=" + this.objectiveName + "]";
    }

}
