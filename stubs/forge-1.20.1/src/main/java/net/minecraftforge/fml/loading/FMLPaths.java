// Stand-in for Forge 1.20.1, served by no registry here: the loader's folders.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

/** The loader's folders; the host sets them. */
public enum FMLPaths {
    CONFIGDIR;

    private Path path;

    /** The folder. */
    public Path get() {
        return this.path;
    }

    /** Sets the folder. */
    public void set(Path path) {
        this.path = path;
    }
}
