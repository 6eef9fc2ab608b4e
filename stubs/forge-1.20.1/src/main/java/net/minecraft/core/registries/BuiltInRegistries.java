// Stand-in for Minecraft 1.20.1, served by no registry here: the game's registries, holding a few items.
package net.minecraft.core.registries;

import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/** The built-in registries; the item registry holds a few vanilla items. */
public final class BuiltInRegistries {

    /** ITEM. */
    public static final Registry<Item> f_257033_ = new Registry<>(Map.of(
            id("air"), new Item("air"),
            id("stone"), new Item("stone"),
            id("diamond"), new Item("diamond"),
            id("diamond_sword"), new Item("diamond_sword")));

    private BuiltInRegistries() {
    }

    private static ResourceLocation id(String path) {
        return new ResourceLocation("minecraft", path);
    }

}
