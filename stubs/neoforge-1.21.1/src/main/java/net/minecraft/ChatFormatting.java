// Stand-in for Minecraft 1.21.1, served by no registry here: the named chat colours.
package net.minecraft;

/** The named chat colours that the ports use, with their RGB values. */
public enum ChatFormatting {

    DARK_GRAY(0x555555),
    BLUE(0x5555FF),
    AQUA(0x55FFFF),
    RED(0xFF5555),
    GRAY(0xAAAAAA),
    WHITE(0xFFFFFF);

    private final Integer color;

    ChatFormatting(int color) {
        this.color = color;
    }

    public Integer getColor() {
        return this.color;
    }

}
