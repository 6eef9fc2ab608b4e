// Stand-in for Minecraft 1.21.1, served by no registry here: where an objective is shown.
package net.minecraft.world.scores;

/** Where an objective is shown. */
public enum DisplaySlot {

    SIDEBAR

}
