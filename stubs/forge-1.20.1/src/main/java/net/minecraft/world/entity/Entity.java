// Stand-in for Minecraft 1.20.1, served by no registry here: a thing in a world (by SRG names).
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Team;

/** A thing in a world, at a position. */
public abstract class Entity {

    private final UUID uuid;
    private final Level level;
    private final double x = 0.5;
    private final double y = 64;
    private final double z = 0.5;

    protected Entity(UUID uuid, Level level) {
        this.uuid = uuid;
        this.level = level;
    }

    /** getUUID(). */
    public UUID m_20148_() {
        return this.uuid;
    }

    /** getStringUUID(). */
    public String m_20149_() {
        return this.uuid.toString();
    }

    /** getX(). */
    public double m_20185_() {
        return this.x;
    }

    /** getY(). */
    public double m_20186_() {
        return this.y;
    }

    /** getZ(). */
    public double m_20189_() {
        return this.z;
    }

    /** level(). */
    public Level m_9236_() {
        return this.level;
    }

    /** getDisplayName(). */
    public abstract Component m_5446_();

    /** getTeam(): none here. */
    public Team m_5647_() {
        return null;
    }

    /** hasPermissions(level): none for a plain entity. */
    public boolean m_20310_(int level) {
        return false;
    }

}
