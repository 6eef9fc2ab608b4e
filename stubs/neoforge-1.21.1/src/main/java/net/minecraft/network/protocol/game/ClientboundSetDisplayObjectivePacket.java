// Stand-in for Minecraft 1.21.1, served by no registry here: the packet that shows an objective in a display slot.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.scores.DisplaySlot;
import net.minecraft.world.scores.Objective;

/** Shows an objective in a display slot, or clears the slot for a {@code null} objective. */
public final class ClientboundSetDisplayObjectivePacket implements Packet<ClientGamePacketListener> {

    private final DisplaySlot slot;
    private final String objectiveName;

    public ClientboundSetDisplayObjectivePacket(DisplaySlot slot, Objective objective) {
        this.slot = slot;
        this.objectiveName = objective == null ? "" : objective.getName();
    }

    public DisplaySlot getSlot() {
        return this.slot;
    }

    public String getObjectiveName() {
        return this.objectiveName;
    }

    @Override
    public String toString() {
        return "ClientboundSetDisplayObjectivePacket[slot=" + this.slot + ", objectiveName=" + this.objectiveName + "]";
    }

}
