// Stand-in for Forge 1.20.1, served by no registry here: the type of a permission's value.
package net.minecraftforge.server.permission.nodes;

/** The type of a permission's value. */
public final class PermissionType<T> {

    PermissionType() {
    }

}
