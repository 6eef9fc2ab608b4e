// Stand-in for Minecraft 1.21.1, served by no registry here: an RGB text colour.
package net.minecraft.network.chat;

/** An RGB text colour; prints as {@code #rrggbb}. */
public record TextColor(int value) {

    public static TextColor fromRgb(int rgb) {
        return new TextColor(rgb & 0xFFFFFF);
    }

    @Override
    public String toString() {
        return String.format("#%06x", this.value);
    }

}
