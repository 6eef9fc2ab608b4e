// Stand-in for Minecraft 1.21.1, served by no registry here: a level's saved data.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Hands out a level's saved data by name, and saves it into the given store (the stand-in for
 * the world's data folder, kept by the host across restarts).
 */
public final class DimensionDataStorage {

    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> store;
    private final HolderLookup.Provider registries;

    public DimensionDataStorage(Map<String, CompoundTag> store, HolderLookup.Provider registries) {
        this.store = store;
        this.registries = registries;
    }

    /** The data already handed out, else the data read back from the store, else new data. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) this.cache.computeIfAbsent(name, key -> {
            CompoundTag saved = this.store.get(key);
            return saved != null ? factory.deserializer().apply(saved, this.registries) : factory.constructor().get();
        });
    }

    /** Writes each dirty data into the store through its save method. */
    public void save() {
        this.cache.forEach((name, data) -> {
            if (!data.isDirty()) return;
            this.store.put(name, data.save(new CompoundTag(), this.registries));
            data.setDirty(false);
        });
    }

}
