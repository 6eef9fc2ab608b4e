// Stand-in for Minecraft 1.21.1, served by no registry here: a score shown as a fixed text.
package net.minecraft.network.chat.numbers;

import net.minecraft.network.chat.Component;

/** Shows the given text in place of the number. */
public record FixedFormat(Component value) implements NumberFormat {
}
