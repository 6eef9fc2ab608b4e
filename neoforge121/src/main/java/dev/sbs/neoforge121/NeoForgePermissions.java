package dev.sbs.neoforge121;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

/**
 * Permission checks for the mod commands: vanilla op-level checks, and node checks
 * that currently resolve to the supplied default.
 */
public final class NeoForgePermissions {

    private NeoForgePermissions() {
    }

    /** Vanilla op-level check against a command source. */
    public static boolean level(CommandSourceStack source, int level) {
        return source.hasPermission(level);
    }

    /** Vanilla op-level check against a player. */
    public static boolean level(ServerPlayer player, int level) {
        return player.hasPermissions(level);
    }

    /** Node check against a command source; returns the default. */
    public static boolean check(CommandSourceStack source, String node, boolean def) {
        // The node is ignored. Every source gets def, so default-denied nodes stay denied and
        // default-allowed ones stay allowed.
        return def;
    }

    /** Node check against a player; returns the default. */
    public static boolean check(ServerPlayer player, String node, boolean def) {
        // Same as for sources: the result is always def.
        return def;
    }
}
