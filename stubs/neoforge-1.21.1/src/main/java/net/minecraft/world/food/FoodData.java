// Stand-in for Minecraft 1.21.1, served by no registry here: a player's hunger.
package net.minecraft.world.food;

/** A player's food level and saturation, full at the start. */
public final class FoodData {

    private final int foodLevel = 20;
    private final float saturationLevel = 5F;

    public int getFoodLevel() {
        return this.foodLevel;
    }

    public float getSaturationLevel() {
        return this.saturationLevel;
    }

}
