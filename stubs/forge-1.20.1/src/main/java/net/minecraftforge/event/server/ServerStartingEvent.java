// Stand-in for Forge 1.20.1, served by no registry here: the event of a server starting.
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.Event;

/** Posted while a server starts. */
public class ServerStartingEvent extends Event {

    private final MinecraftServer server;

    public ServerStartingEvent(MinecraftServer server) {
        this.server = server;
    }

    /** The starting server. */
    public MinecraftServer getServer() {
        return this.server;
    }

}
