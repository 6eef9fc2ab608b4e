// Stand-in for Minecraft 1.21.1, served by no registry here: lookups of registry entries.
package net.minecraft.core;

/** Looks up registry entries; saved data is read and written with a {@link Provider}. */
public interface HolderLookup<T> {

    /** The registries at hand when saved data is read or written. */
    interface Provider {
    }

}
