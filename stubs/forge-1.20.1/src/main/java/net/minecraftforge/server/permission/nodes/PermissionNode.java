// Stand-in for Forge 1.20.1, served by no registry here: a permission node.
package net.minecraftforge.server.permission.nodes;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** A permission with its type and the resolver of its default value. */
public final class PermissionNode<T> {

    private final PermissionResolver<T> defaultResolver;
    private Component readableName;
    private Component description;

    public PermissionNode(String modID, String nodeName, PermissionType<T> type, PermissionResolver<T> defaultResolver, PermissionDynamicContextKey<?>... dynamics) {
        this.defaultResolver = defaultResolver;
    }

    /** The resolver of the default value. */
    public PermissionResolver<T> getDefaultResolver() {
        return this.defaultResolver;
    }

    /** Sets the name and description shown for the node. */
    public PermissionNode<T> setInformation(Component readableName, Component description) {
        this.readableName = readableName;
        this.description = description;
        return this;
    }

    /** Gives a node's default value for a player ({@code null} when offline). */
    @FunctionalInterface
    public interface PermissionResolver<T> {

        T resolve(ServerPlayer player, UUID playerUUID, PermissionDynamicContext<?>... context);
    }

}
