// Stand-in for NeoForge 21.1, served by no registry here: a step in the server's life.
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.Event;

/** A step in the server's life. */
public abstract class ServerLifecycleEvent extends Event {

    private final MinecraftServer server;

    protected ServerLifecycleEvent(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return this.server;
    }

}
