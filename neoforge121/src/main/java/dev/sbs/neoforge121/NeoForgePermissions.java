package dev.sbs.neoforge121;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

/**
 * Permission checks for the mod commands: vanilla op-level checks, and node checks
 * in which a player holds a node by default or at op level 2.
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

    /** Node check against a command source; sources without a player get the default. */
    public static boolean check(CommandSourceStack source, String node, boolean def) {
        return source.getEntity() instanceof ServerPlayer player ? check(player, node, def) : def;
    }

    /** Node check against a player; a node denied by default is held at op level 2. */
    public static boolean check(ServerPlayer player, String node, boolean def) {
        return def || player.hasPermissions(2);
    }
}
