// Stand-in for Minecraft 1.20.1, served by no registry here: a level's saved data (by SRG names).
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/** Hands out a level's saved data by name; what an earlier stop saved is kept in the host's memory. */
public class DimensionDataStorage {

    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> memory;

    public DimensionDataStorage(Map<String, CompoundTag> memory) {
        this.memory = memory;
    }

    /**
     * computeIfAbsent(loader, constructor, name): the data already handed out, else the loader over
     * what an earlier stop saved, else a new one.
     */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> loader, Supplier<T> constructor, String name) {
        return (T) this.cache.computeIfAbsent(name, key ->
                this.memory.containsKey(key) ? loader.apply(this.memory.get(key)) : constructor.get());
    }

    /** Saves every data that changed into the host's memory. */
    public void save() {
        this.cache.forEach((name, data) -> data.save(this.memory, name));
    }

}
