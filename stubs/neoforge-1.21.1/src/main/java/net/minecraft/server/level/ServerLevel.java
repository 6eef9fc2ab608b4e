// Stand-in for Minecraft 1.21.1, served by no registry here: a world on the server.
package net.minecraft.server.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

/** A world on the server, with its saved data; each tick moves its day time on. */
public final class ServerLevel extends Level {

    private final DimensionDataStorage dataStorage;

    public ServerLevel(ResourceKey<Level> dimension, DimensionDataStorage dataStorage) {
        super(dimension);
        this.dataStorage = dataStorage;
    }

    public DimensionDataStorage getDataStorage() {
        return this.dataStorage;
    }

    public void tick() {
        this.dayTime++;
    }

}
