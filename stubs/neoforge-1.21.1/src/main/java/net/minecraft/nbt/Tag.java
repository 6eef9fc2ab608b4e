// Stand-in for Minecraft 1.21.1, served by no registry here: a value of saved data.
package net.minecraft.nbt;

/** A value that saved data is written as. */
public interface Tag {
}
