// Stand-in for NeoForge 21.1, served by no registry here: a loaded mod.
package net.neoforged.fml;

import net.neoforged.neoforgespi.language.IModInfo;

/** A loaded mod and its metadata. */
public class ModContainer {

    private final IModInfo modInfo;

    public ModContainer(IModInfo modInfo) {
        this.modInfo = modInfo;
    }

    public String getModId() {
        return this.modInfo.getModId();
    }

    public IModInfo getModInfo() {
        return this.modInfo;
    }

}
