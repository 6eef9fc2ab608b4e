package dev.sbs.neoforge261;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permission;
import net.minecraft.server.permissions.PermissionLevel;

/**
 * The 26.1 permission surface, which replaced vanilla's op levels with named,
 * resource-based permissions. Permission nodes are plain resource locations —
 * namespace "styled-sidebars", node the path. Op levels map by index onto the
 * ladder: 0 ALL, 1 MODERATORS, 2 GAMEMASTERS, 3 ADMINS, 4 OWNERS.
 */
public final class NeoForgePermissions {

    private NeoForgePermissions() { }

    /** The vanilla PermissionLevel ladder, index 0 being lowest, indexed by op level. */
    public static final PermissionLevel[] LEVELS = {
            PermissionLevel.ALL,
            PermissionLevel.MODERATORS,
            PermissionLevel.GAMEMASTERS,
            PermissionLevel.ADMINS,
            PermissionLevel.OWNERS
    };

    /**
     * Maps a legacy op level onto the modern source-level check.
     *
     * @param source the command source to check
     * @param vanillaLevel the legacy op level to test
     * @return true if the source holds that level (or more)
     */
    public static boolean level(CommandSourceStack source, int vanillaLevel) {
        // Level 0 is "everyone".
        if (vanillaLevel <= 0)
            return true;
        // Levels at or below 0 already returned true. Levels above 4 clamp to OWNERS, so 7 uses
        // index 4.
        PermissionLevel level = LEVELS[Math.min(vanillaLevel, LEVELS.length - 1)];
        return source.permissions().hasPermission(new Permission.HasCommandLevel(level));
    }

    /**
     * Player overload, same op-level mapping.
     *
     * @param player the player to check
     * @param vanillaLevel the legacy op level to test
     * @return true if the player holds that level (or more)
     */
    public static boolean level(ServerPlayer player, int vanillaLevel) {
        // Kept as an overload so callers can pass either a source or a player.
        return hasLevel(player, vanillaLevel);
    }

    /**
     * Maps a legacy op level onto the modern player-level check.
     *
     * @param player the player to check
     * @param vanillaLevel the legacy op level to test
     * @return true if the player holds that level (or more)
     */
    public static boolean hasLevel(ServerPlayer player, int vanillaLevel) {
        // Level 0 is "everyone".
        if (vanillaLevel <= 0)
            return true;
        PermissionLevel level = LEVELS[Math.min(vanillaLevel, LEVELS.length - 1)];
        return player.permissions().hasPermission(new Permission.HasCommandLevel(level));
    }

    /**
     * Checks a granted permission node on a player.
     *
     * @param player the player to check
     * @param node the node path under the styled-sidebars namespace
     * @param def the fallback if the node cannot be checked
     * @return the node value, or {@code def} if the node cannot be resolved
     */
    public static boolean hasNode(ServerPlayer player, String node, boolean def) {
        Identifier id = Identifier.fromNamespaceAndPath("styled-sidebars", node);
        try {
            // Only the lookup is guarded. An invalid node path fails in fromNamespaceAndPath
            // above, outside the try, and propagates.
            return player.permissions().hasPermission(Permission.Atom.create(id));
        } catch (Throwable e) {
            return def;
        }
    }

    /**
     * Source-shaped node check used by the command-tree {@code requires} gates.
     * The node check needs a player, so non-player sources fall back to their
     * declared default.
     *
     * @param source the command source to check
     * @param node the node path under the styled-sidebars namespace
     * @param def the fallback for non-player sources
     * @return the node value, or {@code def} for non-player sources
     */
    public static boolean check(CommandSourceStack source, String node, boolean def) {
        // Console and non-player entities get def, so the default alone decides node gates for
        // them: switch stays open, while switchothers and reload stay closed.
        return source.getEntity() instanceof ServerPlayer player ? hasNode(player, node, def) : def;
    }

    /**
     * Player overload of the node check.
     *
     * @param player the player to check
     * @param node the node path under the styled-sidebars namespace
     * @param def the fallback if the node cannot be checked
     * @return the node value, or {@code def} if the node cannot be resolved
     */
    public static boolean check(ServerPlayer player, String node, boolean def) {
        return hasNode(player, node, def);
    }

}
