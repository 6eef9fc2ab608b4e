// Stand-in for Minecraft 1.21.1, served by no registry here: a player.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.level.Level;

/** A player: profile, health and food. The display name is the plain profile name. */
public abstract class Player extends Entity {

    private final GameProfile gameProfile;
    private final FoodData foodData = new FoodData();
    private final float health = this.getMaxHealth();

    protected Player(Level level, GameProfile gameProfile) {
        super(level, gameProfile.getId());
        this.gameProfile = gameProfile;
    }

    public GameProfile getGameProfile() {
        return this.gameProfile;
    }

    public Component getDisplayName() {
        return Component.literal(this.gameProfile.getName());
    }

    public FoodData getFoodData() {
        return this.foodData;
    }

    public float getHealth() {
        return this.health;
    }

    public float getMaxHealth() {
        return 20F;
    }

}
