// Stand-in for Minecraft 1.20.1, served by no registry here: a world (by SRG names).
package net.minecraft.world.level;

import net.minecraft.resources.ResourceKey;

/** A world: its dimension and its day time in ticks. */
public class Level {

    private final ResourceKey<Level> dimension;
    protected long dayTime;

    protected Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    /** dimension(). */
    public ResourceKey<Level> m_46472_() {
        return this.dimension;
    }

    /** getDayTime(). */
    public long m_46468_() {
        return this.dayTime;
    }

}
