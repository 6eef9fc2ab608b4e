// Stand-in for Minecraft 1.20.1, served by no registry here: a namespaced id (by SRG names).
package net.minecraft.resources;

/** A namespaced id such as {@code minecraft:overworld}; prints as {@code namespace:path}. */
public record ResourceLocation(String namespace, String path) {

    /** tryParse(id): the id, its namespace {@code minecraft} when none is given, or {@code null} when invalid. */
    public static ResourceLocation m_135820_(String id) {
        int colon = id.indexOf(':');
        String namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
        String path = id.substring(colon + 1);
        return namespace.matches("[a-z0-9_.-]+") && path.matches("[a-z0-9/_.-]+") ? new ResourceLocation(namespace, path) : null;
    }

    /** getPath(). */
    public String m_135815_() {
        return this.path;
    }

    @Override
    public String toString() {
        return this.namespace + ":" + this.path;
    }

}
