// Stand-in for Minecraft 1.21.1, served by no registry here: what an objective counts.
package net.minecraft.world.scores.criteria;

/** What an objective counts; a dummy one is set by commands and mods only. */
public final class ObjectiveCriteria {

    public static final ObjectiveCriteria DUMMY = new ObjectiveCriteria();

    private ObjectiveCriteria() {
    }

    /** How the scores are drawn. */
    public enum RenderType {

        INTEGER

    }

}
