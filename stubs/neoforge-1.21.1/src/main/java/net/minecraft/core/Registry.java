// Stand-in for Minecraft 1.21.1, served by no registry here: a registry of values by id.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** Values registered under their ids. */
public final class Registry<T> {

    private final Map<ResourceLocation, T> values = new LinkedHashMap<>();

    public static <T> T register(Registry<? super T> registry, ResourceLocation id, T value) {
        registry.values.put(id, value);
        return value;
    }

    public boolean containsKey(ResourceLocation id) {
        return this.values.containsKey(id);
    }

    /** The value under the id, or {@code null}. */
    public T get(ResourceLocation id) {
        return this.values.get(id);
    }

    /** The id of a registered value, or {@code null}. */
    public ResourceLocation getKey(T value) {
        for (Map.Entry<ResourceLocation, T> entry : this.values.entrySet()) {
            if (entry.getValue() == value) return entry.getKey();
        }
        return null;
    }

}
