// Stand-in for Minecraft 1.21.1, served by no registry here: how a score's number is shown.
package net.minecraft.network.chat.numbers;

/** How the sidebar shows a score's number. */
public interface NumberFormat {
}
