// Stand-in for Minecraft 1.20.1, served by no registry here: what an objective counts (by SRG names).
package net.minecraft.world.scores.criteria;

/** What an objective counts; the mod's objectives count nothing on their own. */
public class ObjectiveCriteria {

    /** DUMMY. */
    public static final ObjectiveCriteria f_83588_ = new ObjectiveCriteria();

    private ObjectiveCriteria() {
    }

    /** How a score is drawn. */
    public enum RenderType {
        INTEGER
    }

}
