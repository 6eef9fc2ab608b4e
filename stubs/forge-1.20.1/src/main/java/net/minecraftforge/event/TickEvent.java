// Stand-in for Forge 1.20.1, served by no registry here: the tick events.
package net.minecraftforge.event;

import net.neoforged.bus.api.Event;

/** A tick event, posted once at the start and once at the end of each tick. */
public class TickEvent extends Event {

    /** START or END. */
    public final Phase phase;

    protected TickEvent(Phase phase) {
        this.phase = phase;
    }

    /** The start or the end of a tick. */
    public enum Phase {
        START,
        END
    }

    /** A server tick. */
    public static class ServerTickEvent extends TickEvent {

        public ServerTickEvent(Phase phase) {
            super(phase);
        }
    }

}
