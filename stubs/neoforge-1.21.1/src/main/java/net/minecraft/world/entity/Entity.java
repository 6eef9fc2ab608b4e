// Stand-in for Minecraft 1.21.1, served by no registry here: an entity in a world.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;
import net.minecraft.world.scores.PlayerTeam;

/** An entity: its uuid, world and position. No entity here is on a team. */
public abstract class Entity {

    private final UUID uuid;
    private final Level level;
    private double x;
    private double y;
    private double z;

    protected Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    public UUID getUUID() {
        return this.uuid;
    }

    public String getStringUUID() {
        return this.uuid.toString();
    }

    public Level level() {
        return this.level;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return this.x;
    }

    public double getY() {
        return this.y;
    }

    public double getZ() {
        return this.z;
    }

    public PlayerTeam getTeam() {
        return null;
    }

    /** Whether the entity holds the op level; only players do. */
    public boolean hasPermissions(int level) {
        return false;
    }

}
