// Stand-in for Minecraft 1.21.1, served by no registry here: a score shown with no number.
package net.minecraft.network.chat.numbers;

/** Shows no number. */
public record BlankFormat() implements NumberFormat {

    public static final BlankFormat INSTANCE = new BlankFormat();

}
