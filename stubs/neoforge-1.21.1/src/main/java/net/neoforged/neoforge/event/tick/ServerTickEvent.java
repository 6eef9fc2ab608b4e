// Stand-in for NeoForge 21.1, served by no registry here: the events of a server tick.
package net.neoforged.neoforge.event.tick;

import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.Event;

/** An event of a server tick. */
public abstract class ServerTickEvent extends Event {

    private final MinecraftServer server;

    protected ServerTickEvent(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return this.server;
    }

    /** Posted at the end of each server tick. */
    public static final class Post extends ServerTickEvent {

        public Post(MinecraftServer server) {
            super(server);
        }

    }

}
