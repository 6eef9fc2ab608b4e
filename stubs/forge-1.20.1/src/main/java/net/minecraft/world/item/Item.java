// Stand-in for Minecraft 1.20.1, served by no registry here: a kind of item.
package net.minecraft.world.item;

/** A kind of item; prints as its id's path. */
public final class Item {

    private final String name;

    public Item(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }

}
