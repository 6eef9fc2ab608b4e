// Stand-in for Forge 1.20.1, served by no registry here: the key of a permission's extra context.
package net.minecraftforge.server.permission.nodes;

/** The key of a value that a permission check may be given; the mod's nodes take none. */
public final class PermissionDynamicContextKey<T> {

    private PermissionDynamicContextKey() {
    }

}
