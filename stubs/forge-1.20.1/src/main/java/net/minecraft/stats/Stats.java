// Stand-in for Minecraft 1.20.1, served by no registry here: the statistics the mod reads (by SRG names).
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;

/** The custom statistics and the play time among them. */
public final class Stats {

    /** CUSTOM. */
    public static final StatType<ResourceLocation> f_12988_ = new StatType<>();
    /** PLAY_TIME. */
    public static final ResourceLocation f_144255_ = new ResourceLocation("minecraft", "play_time");

    private Stats() {
    }

}
