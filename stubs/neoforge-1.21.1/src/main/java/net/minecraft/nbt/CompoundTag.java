// Stand-in for Minecraft 1.21.1, served by no registry here: a compound of saved values by key.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Saved values by key: strings and nested compounds. */
public final class CompoundTag implements Tag {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public Set<String> getAllKeys() {
        return this.values.keySet();
    }

    public void put(String key, Tag tag) {
        this.values.put(key, tag);
    }

    public void putString(String key, String value) {
        this.values.put(key, value);
    }

    /** The string under the key, or empty text when there is none. */
    public String getString(String key) {
        return this.values.get(key) instanceof String value ? value : "";
    }

    /** The compound under the key, or a new empty one when there is none. */
    public CompoundTag getCompound(String key) {
        return this.values.get(key) instanceof CompoundTag value ? value : new CompoundTag();
    }

}
