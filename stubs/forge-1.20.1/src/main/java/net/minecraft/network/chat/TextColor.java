// Stand-in for Minecraft 1.20.1, served by no registry here: a text colour (by SRG names).
package net.minecraft.network.chat;

/** An RGB text colour; prints as {@code #rrggbb}. */
public record TextColor(int value) {

    /** fromRgb(rgb). */
    public static TextColor m_131266_(int rgb) {
        return new TextColor(rgb & 0xFFFFFF);
    }

    @Override
    public String toString() {
        return String.format("#%06x", this.value);
    }

}
