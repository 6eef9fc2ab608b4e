// Stand-in for Minecraft 1.21.1, served by no registry here: a namespaced id.
package net.minecraft.resources;

/** A namespaced id such as {@code minecraft:overworld}. */
public record ResourceLocation(String namespace, String path) {

    public static ResourceLocation withDefaultNamespace(String path) {
        return new ResourceLocation("minecraft", path);
    }

    /** The id for {@code namespace:path} or {@code path} (namespace minecraft), or {@code null} when malformed. */
    public static ResourceLocation tryParse(String id) {
        int colon = id.indexOf(':');
        String namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
        String path = id.substring(colon + 1);
        return namespace.matches("[a-z0-9_.-]+") && path.matches("[a-z0-9_./-]+") ? new ResourceLocation(namespace, path) : null;
    }

    public String getPath() {
        return this.path;
    }

    @Override
    public String toString() {
        return this.namespace + ":" + this.path;
    }

}
