// Stand-in for Minecraft 1.20.1, served by no registry here: a stack of items (by SRG names).
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** A count of one item; prints as {@code count item}. */
public record ItemStack(Item item, int count) {

    /** EMPTY: no air. */
    public static final ItemStack f_41583_ = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("minecraft", "air")), 0);

    public ItemStack(Item item) {
        this(item, 1);
    }

    @Override
    public String toString() {
        return this.count + " " + this.item;
    }

}
