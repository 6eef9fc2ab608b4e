// Stand-in for Minecraft 1.20.1, served by no registry here: a player's hunger (by SRG names).
package net.minecraft.world.food;

/** A player's food level and saturation, both full. */
public class FoodData {

    /** getFoodLevel(). */
    public int m_38702_() {
        return 20;
    }

    /** getSaturationLevel(). */
    public float m_38722_() {
        return 5F;
    }

}
