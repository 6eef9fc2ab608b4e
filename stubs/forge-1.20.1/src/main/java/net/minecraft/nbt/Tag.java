// Stand-in for Minecraft 1.20.1, served by no registry here: a value of saved data.
package net.minecraft.nbt;

/** A value of saved data. */
public interface Tag {
}
