// Stand-in for Forge 1.20.1, served by no registry here: Forge's hooks into a server's start and stop.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.server.permission.PermissionAPI;

/** Keeps the running server and posts its start and stop. */
public final class ServerLifecycleHooks {

    private static MinecraftServer currentServer;

    private ServerLifecycleHooks() {
    }

    /** The running server, or {@code null} while none runs. */
    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    /** The server becomes the running one, the permission nodes are gathered, and its start is posted. */
    public static void handleServerStarting(MinecraftServer server) {
        currentServer = server;
        PermissionAPI.initializePermissionAPI();
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
    }

    /** The stop is posted, and no server runs any more. */
    public static void handleServerStopped(MinecraftServer server) {
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent());
        currentServer = null;
    }

}
