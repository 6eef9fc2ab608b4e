// Stand-in for Minecraft 1.20.1, served by no registry here: a player, with what a living entity adds (by SRG names).
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.level.Level;

/** A player: account, health and food. */
public abstract class Player extends Entity {

    private final GameProfile profile;
    private final FoodData foodData = new FoodData();

    protected Player(Level level, GameProfile profile) {
        super(profile.getId(), level);
        this.profile = profile;
    }

    /** getGameProfile(). */
    public GameProfile m_36316_() {
        return this.profile;
    }

    /** getDisplayName(): the name as literal text. */
    @Override
    public Component m_5446_() {
        return Component.m_237113_(this.profile.getName());
    }

    /** getHealth(). */
    public float m_21223_() {
        return 20F;
    }

    /** getMaxHealth(). */
    public float m_21233_() {
        return 20F;
    }

    /** getFoodData(). */
    public FoodData m_36324_() {
        return this.foodData;
    }

}
