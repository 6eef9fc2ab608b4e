// Stand-in for Minecraft 1.20.1, served by no registry here: the legacy colour codes the mod uses.
package net.minecraft;

/** The legacy named colours, each with its RGB value. */
public enum ChatFormatting {
    DARK_GRAY(0x555555),
    BLUE(0x5555FF),
    GRAY(0xAAAAAA),
    AQUA(0x55FFFF),
    RED(0xFF5555),
    WHITE(0xFFFFFF);

    private final int color;

    ChatFormatting(int color) {
        this.color = color;
    }

    /** The RGB colour. */
    public Integer getColor() {
        return this.color;
    }
}
