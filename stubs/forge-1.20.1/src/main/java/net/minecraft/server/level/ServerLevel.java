// Stand-in for Minecraft 1.20.1, served by no registry here: the server's overworld (by SRG names).
package net.minecraft.server.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

/** The overworld of a server, with its saved data. */
public class ServerLevel extends Level {

    private final DimensionDataStorage dataStorage;

    public ServerLevel(DimensionDataStorage dataStorage) {
        super(new ResourceKey<>(new ResourceLocation("minecraft", "overworld")));
        this.dataStorage = dataStorage;
    }

    /** getDataStorage(). */
    public DimensionDataStorage m_8895_() {
        return this.dataStorage;
    }

    /** One tick: the day time moves on. */
    public void tick() {
        this.dayTime++;
    }

}
