// Stand-in for Forge 1.20.1, served by no registry here: a mod's metadata.
package net.minecraftforge.forgespi.language;

import org.apache.maven.artifact.versioning.ArtifactVersion;

/** A mod's metadata, from its {@code mods.toml}. */
public interface IModInfo {

    String getModId();

    String getDisplayName();

    String getDescription();

    ArtifactVersion getVersion();

}
