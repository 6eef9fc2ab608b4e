// Stand-in for NeoForge 21.1, served by no registry here: the event of a server starting.
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;

/** Posted as the server starts, before players join. */
public final class ServerStartingEvent extends ServerLifecycleEvent {

    public ServerStartingEvent(MinecraftServer server) {
        super(server);
    }

}
