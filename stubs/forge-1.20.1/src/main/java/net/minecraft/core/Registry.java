// Stand-in for Minecraft 1.20.1, served by no registry here: a registry of game objects.
package net.minecraft.core;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** Game objects by id. */
public final class Registry<T> {

    private final Map<ResourceLocation, T> entries;

    public Registry(Map<ResourceLocation, T> entries) {
        this.entries = entries;
    }

    /** containsKey(id). */
    public boolean m_7804_(ResourceLocation id) {
        return this.entries.containsKey(id);
    }

    /** get(id): the entry, or {@code null}. */
    public T m_7745_(ResourceLocation id) {
        return this.entries.get(id);
    }

}
