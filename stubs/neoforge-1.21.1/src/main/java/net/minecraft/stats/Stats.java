// Stand-in for Minecraft 1.21.1, served by no registry here: the statistics.
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;

/** The statistic types and the custom statistics that the ports read. */
public final class Stats {

    /** Ticks played. */
    public static final ResourceLocation PLAY_TIME = ResourceLocation.withDefaultNamespace("play_time");
    public static final StatType<ResourceLocation> CUSTOM = new StatType<>();

    private Stats() {
    }

}
