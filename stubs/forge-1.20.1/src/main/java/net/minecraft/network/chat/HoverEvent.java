// Stand-in for Minecraft 1.20.1, served by no registry here: what hovering chat text shows.
package net.minecraft.network.chat;

import java.util.Objects;

import net.minecraft.world.item.ItemStack;

/** A hover action and its value; prints as {@code action:value}. */
public final class HoverEvent {

    private final Action<?> action;
    private final Object value;

    public <T> HoverEvent(Action<T> action, T value) {
        this.action = action;
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof HoverEvent that && this.action == that.action && this.value.equals(that.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.action, this.value);
    }

    @Override
    public String toString() {
        return this.action + ":" + this.value;
    }

    /** A hover action, typed by its value. */
    public static final class Action<T> {

        /** SHOW_TEXT. */
        public static final Action<Component> f_130831_ = new Action<>("show_text");
        /** SHOW_ITEM. */
        public static final Action<ItemStackInfo> f_130832_ = new Action<>("show_item");

        private final String name;

        private Action(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return this.name;
        }
    }

    /** The item that a show_item hover shows. */
    public record ItemStackInfo(ItemStack stack) {

        @Override
        public String toString() {
            return this.stack.toString();
        }
    }

}
