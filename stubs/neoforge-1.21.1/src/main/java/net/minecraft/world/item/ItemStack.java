// Stand-in for Minecraft 1.21.1, served by no registry here: a stack of items.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** A count of one item; prints as {@code count item}. */
public final class ItemStack {

    public static final ItemStack EMPTY = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace("air")), 0);

    private final Item item;
    private final int count;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    /** Air, or no items. */
    public boolean isEmpty() {
        return this.item == EMPTY.item || this.count <= 0;
    }

    @Override
    public String toString() {
        return this.count + " " + this.item;
    }

}
