/*
 * Defines four boolean permission nodes under the "styled-sidebars" namespace, each built by
 * node(), which also files it in NODES under its suffix. The check() overloads look a node up by
 * that suffix and ask Forge's PermissionAPI, so only these four suffixes ever reach the API; any
 * other suffix, a non-player source or a failing lookup returns the caller's default.
 */
package dev.sbs.forge;

import dev.sbs.core.SidebarMod;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.permission.PermissionAPI;
import net.minecraftforge.server.permission.nodes.PermissionDynamicContextKey;
import net.minecraftforge.server.permission.nodes.PermissionNode;
import net.minecraftforge.server.permission.nodes.PermissionTypes;

/**
 * Forge permission nodes for the mod, plus helpers for checking them and op levels.
 */
public final class ForgePermissions {

    /**
     * Must be declared before the node fields: static initializers run in order, and node() puts
     * into this map, so moving it below them would throw a NullPointerException while the class
     * loads.
     */
    public static final Map<String, PermissionNode<Boolean>> NODES = new HashMap<>();

    /**
     * With defaultGranted true the resolver returns true without looking at the player.
     */
    public static final PermissionNode<Boolean> MAIN = node("main", true);
    public static final PermissionNode<Boolean> SWITCH = node("switch", true);
    /**
     * Resolves to player.m_20310_(2), and to false when there is no player.
     */
    public static final PermissionNode<Boolean> SWITCH_OTHERS = node("switch/others", false);
    public static final PermissionNode<Boolean> RELOAD = node("reload", false);

    private ForgePermissions() {}

    // Nodes not granted by default fall back to op level 2.
    private static PermissionNode<Boolean> node(String suffix, boolean defaultGranted) {
        // The resolver ignores the uuid and context arguments, and the node declares no dynamic
        // context keys.
        PermissionNode<Boolean> node = new PermissionNode<>(
                "styled-sidebars",
                suffix,
                PermissionTypes.BOOLEAN,
                (player, uuid, context) -> defaultGranted || (player != null && player.m_20310_(2)),
                new PermissionDynamicContextKey[0]
        );
        // For example, "switch/others" gets the description "Styled Sidebars switch/others".
        node.setInformation(Component.m_237113_(suffix), Component.m_237113_("Styled Sidebars " + suffix));
        NODES.put(suffix, node);
        return node;
    }

    /** Initializes Forge's permission API and logs how many nodes are defined. */
    public static void register() {
        // By the time this body runs the static fields are initialized, so the logged count is the
        // four nodes.
        PermissionAPI.initializePermissionAPI();
        SidebarMod.LOGGER.info("Registered {} permission nodes", NODES.size());
    }

    /** Resolves the named node for the player; unknown nodes and failures give the default. */
    public static boolean check(ServerPlayer player, String suffix, boolean defaultGranted) {
        PermissionNode<Boolean> node = NODES.get(suffix);
        if (node == null) {
            return defaultGranted;
        }
        try {
            // A null answer is treated like a missing node and gives the default.
            Boolean granted = PermissionAPI.getPermission(player, node);
            return granted != null ? granted : defaultGranted;
        } catch (Throwable e) {
            return defaultGranted;
        }
    }

    public static boolean check(CommandSourceStack source, String suffix, boolean defaultGranted) {
        // A source whose m_81373_() is not a ServerPlayer, including null, gets the default
        // without any node lookup.
        return source.m_81373_() instanceof ServerPlayer player
                ? check(player, suffix, defaultGranted)
                : defaultGranted;
    }

    public static boolean level(CommandSourceStack source, int level) { return source.m_6761_(level); }
    public static boolean level(ServerPlayer player, int level) { return player.m_20310_(level); }
}
