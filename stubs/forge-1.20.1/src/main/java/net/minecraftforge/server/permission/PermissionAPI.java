// Stand-in for Forge 1.20.1, served by no registry here: Forge's permission API, with its default handler.
package net.minecraftforge.server.permission;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.permission.nodes.PermissionDynamicContext;
import net.minecraftforge.server.permission.nodes.PermissionNode;

/** Resolves permission nodes for players, as Forge's default handler does: by each node's default resolver. */
public final class PermissionAPI {

    private static boolean initialized;

    private PermissionAPI() {
    }

    /** Readies the API for the server being started. */
    public static void initializePermissionAPI() {
        initialized = true;
    }

    /** The node's value for the player. */
    public static <T> T getPermission(ServerPlayer player, PermissionNode<T> node, PermissionDynamicContext<?>... context) {
        if (!initialized) throw new IllegalStateException("The permission API is not initialized yet");
        return node.getDefaultResolver().resolve(player, player.m_20148_(), context);
    }

}
