// Stand-in for Forge 1.20.1, served by no registry here: Forge's permission API, with its default handler.
package net.minecraftforge.server.permission;

import java.util.Set;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.server.permission.events.PermissionGatherEvent;
import net.minecraftforge.server.permission.nodes.PermissionDynamicContext;
import net.minecraftforge.server.permission.nodes.PermissionNode;

/** Resolves permission nodes for players, as Forge's default handler does: by each node's default resolver. */
public final class PermissionAPI {

    /** The nodes the mods registered at the last gathering. */
    private static Set<PermissionNode<?>> nodes = Set.of();

    private PermissionAPI() {
    }

    /** Readies the API for the server being started: gathers the nodes that the mods register. */
    public static void initializePermissionAPI() {
        PermissionGatherEvent.Nodes event = new PermissionGatherEvent.Nodes();
        MinecraftForge.EVENT_BUS.post(event);
        nodes = Set.copyOf(event.getNodes());
    }

    /** The node's value for the player; a node that no mod registered is refused. */
    public static <T> T getPermission(ServerPlayer player, PermissionNode<T> node, PermissionDynamicContext<?>... context) {
        if (!nodes.contains(node)) throw new IllegalStateException("The permission node is not registered");
        return node.getDefaultResolver().resolve(player, player.m_20148_(), context);
    }

}
