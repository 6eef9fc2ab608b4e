// Stand-in for Minecraft 1.21.1, served by no registry here: data that a level keeps across restarts.
package net.minecraft.world.level.saveddata;

import java.util.function.BiFunction;
import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;

/** Data that a level keeps across restarts; only data marked dirty is written on a save. */
public abstract class SavedData {

    private boolean dirty;

    /** Writes this data into the tag and returns it. */
    public abstract CompoundTag save(CompoundTag tag, HolderLookup.Provider registries);

    public void setDirty() {
        this.setDirty(true);
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isDirty() {
        return this.dirty;
    }

    /** Makes new data, or reads it back from what an earlier save wrote. */
    public record Factory<T extends SavedData>(Supplier<T> constructor, BiFunction<CompoundTag, HolderLookup.Provider, T> deserializer) {
    }

}
