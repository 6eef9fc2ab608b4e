// Stand-in for Minecraft 1.20.1, served by no registry here: data a level keeps between runs.
package net.minecraft.world.level.saveddata;

import java.util.Map;

import net.minecraft.nbt.CompoundTag;

/** Data a level keeps between runs; written only when marked dirty. */
public abstract class SavedData {

    private boolean dirty;

    /** save(tag): writes this data into the tag and returns it. */
    public abstract CompoundTag m_7176_(CompoundTag tag);

    /** setDirty(): marks this data for the next save. */
    public void m_77762_() {
        this.dirty = true;
    }

    /** In place of save(File): a dirty data is written into the host's memory under its name. */
    public void save(Map<String, CompoundTag> memory, String name) {
        if (this.dirty) {
            memory.put(name, m_7176_(new CompoundTag()));
            this.dirty = false;
        }
    }

}
