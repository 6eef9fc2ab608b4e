// Stand-in for Forge 1.20.1, served by no registry here: a permission's extra context.
package net.minecraftforge.server.permission.nodes;

/** A value given to a permission check; the mod passes none. */
public final class PermissionDynamicContext<T> {

    private PermissionDynamicContext() {
    }

}
