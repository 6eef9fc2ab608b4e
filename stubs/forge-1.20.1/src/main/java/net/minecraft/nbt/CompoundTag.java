// Stand-in for Minecraft 1.20.1, served by no registry here: named saved values (by SRG names).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Saved values by name: strings and nested compounds. */
public class CompoundTag implements Tag {

    private final Map<String, Object> values = new LinkedHashMap<>();

    /** getCompound(key): the nested compound, or a new empty one. */
    public CompoundTag m_128469_(String key) {
        return this.values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    /** getAllKeys(). */
    public Set<String> m_128431_() {
        return this.values.keySet();
    }

    /** getString(key): the string, or {@code ""}. */
    public String m_128461_(String key) {
        return this.values.get(key) instanceof String value ? value : "";
    }

    /** putString(key, value). */
    public void m_128359_(String key, String value) {
        this.values.put(key, value);
    }

    /** put(key, tag). */
    public void m_128365_(String key, Tag tag) {
        this.values.put(key, tag);
    }

}
