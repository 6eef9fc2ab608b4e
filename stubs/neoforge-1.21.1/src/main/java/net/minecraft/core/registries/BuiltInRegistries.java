// Stand-in for Minecraft 1.21.1, served by no registry here: the built-in registries.
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/** The built-in registries. */
public final class BuiltInRegistries {

    /** A few vanilla items, enough for item hovers to name real ones. */
    public static final Registry<Item> ITEM = new Registry<>();

    static {
        for (String id : List.of("air", "stone", "diamond", "diamond_sword", "apple", "clock", "compass")) {
            Registry.register(ITEM, ResourceLocation.withDefaultNamespace(id), new Item());
        }
    }

    private BuiltInRegistries() {
    }

}
