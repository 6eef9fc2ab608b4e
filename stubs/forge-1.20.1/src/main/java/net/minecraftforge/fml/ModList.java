// Stand-in for Forge 1.20.1, served by no registry here: the loaded mods.
package net.minecraftforge.fml;

import java.util.List;
import java.util.Optional;

import net.minecraftforge.forgespi.language.IModInfo;

/** The loaded mods, as the loader found them. */
public final class ModList {

    private static ModList instance;
    private final List<ModContainer> mods;

    private ModList(List<ModContainer> mods) {
        this.mods = mods;
    }

    /** Makes the list of the loaded mods. */
    public static ModList of(List<ModContainer> mods) {
        instance = new ModList(List.copyOf(mods));
        return instance;
    }

    /** The list. */
    public static ModList get() {
        return instance;
    }

    /** The mod with this id, if it is loaded. */
    public Optional<? extends ModContainer> getModContainerById(String modId) {
        return this.mods.stream().filter(mod -> mod.getModInfo().getModId().equals(modId)).findFirst();
    }

    /** The metadata of every loaded mod. */
    public List<IModInfo> getMods() {
        return this.mods.stream().map(ModContainer::getModInfo).toList();
    }

}
