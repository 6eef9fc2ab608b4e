// Stand-in for Minecraft 1.21.1, served by no registry here: what hovering over a chat text shows.
package net.minecraft.network.chat;

import net.minecraft.world.item.ItemStack;

/** What hovering over a chat text shows; prints as {@code action:value}. */
public record HoverEvent(Action<?> action, Object value) {

    @Override
    public String toString() {
        return this.action.getName() + ":" + this.value;
    }

    /** A kind of hover, typed by the value it shows. */
    public static final class Action<T> {

        public static final Action<Component> SHOW_TEXT = new Action<>("show_text");
        public static final Action<ItemStackInfo> SHOW_ITEM = new Action<>("show_item");

        private final String name;

        private Action(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }

    }

    /** The item stack that a hover shows. */
    public record ItemStackInfo(ItemStack stack) {

        // The game can't encode an empty stack for the client, and a packet that carries one
        // disconnects its player. Nothing is encoded here, so the stand-in refuses it at once.
        public ItemStackInfo {
            if (stack.isEmpty()) throw new IllegalArgumentException("Item must not be minecraft:air");
        }

    }

}
