// Stand-in for Minecraft 1.21.1, served by no registry here: an item.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;

/** An item; prints as its registered id. */
public class Item {

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ITEM.getKey(this));
    }

}
