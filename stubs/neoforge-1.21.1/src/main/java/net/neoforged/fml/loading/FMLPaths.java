// Stand-in for NeoForge 21.1, served by no registry here: the loader's folders.
package net.neoforged.fml.loading;

import java.nio.file.Path;

/** The loader's folders, set by the loader at start-up. */
public enum FMLPaths {

    CONFIGDIR;

    private Path path;

    public Path get() {
        return this.path;
    }

    /** Sets where the folder is. */
    public void set(Path path) {
        this.path = path;
    }

}
