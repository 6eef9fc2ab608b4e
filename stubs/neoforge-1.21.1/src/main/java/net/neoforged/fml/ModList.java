// Stand-in for NeoForge 21.1, served by no registry here: the list of loaded mods.
package net.neoforged.fml;

import java.util.List;
import java.util.Optional;

import net.neoforged.neoforgespi.language.IModInfo;

/** The loaded mods, set once by the loader. */
public final class ModList {

    private static ModList instance;

    private final List<ModContainer> mods;

    private ModList(List<ModContainer> mods) {
        this.mods = mods;
    }

    /** Sets the loaded mods. */
    public static ModList of(List<ModContainer> mods) {
        instance = new ModList(List.copyOf(mods));
        return instance;
    }

    public static ModList get() {
        return instance;
    }

    public Optional<? extends ModContainer> getModContainerById(String modId) {
        return this.mods.stream().filter(mod -> mod.getModId().equals(modId)).findFirst();
    }

    public List<IModInfo> getMods() {
        return this.mods.stream().map(ModContainer::getModInfo).toList();
    }

}
