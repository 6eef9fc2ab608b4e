// Stand-in for Forge 1.20.1, served by no registry here: a loaded mod.
package net.minecraftforge.fml;

import net.minecraftforge.forgespi.language.IModInfo;

/** A loaded mod. */
public class ModContainer {

    private final IModInfo modInfo;

    public ModContainer(IModInfo modInfo) {
        this.modInfo = modInfo;
    }

    /** The mod's metadata. */
    public IModInfo getModInfo() {
        return this.modInfo;
    }

}
