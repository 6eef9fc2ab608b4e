// Stand-in for Forge 1.20.1, served by no registry here: the permission value types.
package net.minecraftforge.server.permission.nodes;

/** The permission value types the mod uses. */
public final class PermissionTypes {

    public static final PermissionType<Boolean> BOOLEAN = new PermissionType<>();

    private PermissionTypes() {
    }

}
