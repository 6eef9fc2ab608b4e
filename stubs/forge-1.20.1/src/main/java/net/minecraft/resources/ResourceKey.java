// Stand-in for Minecraft 1.20.1, served by no registry here: the key of a registry entry.
package net.minecraft.resources;

/** The key of a registry entry, such as a dimension's. */
public final class ResourceKey<T> {

    private final ResourceLocation location;

    public ResourceKey(ResourceLocation location) {
        this.location = location;
    }

    /** location(). */
    public ResourceLocation m_135782_() {
        return this.location;
    }

}
