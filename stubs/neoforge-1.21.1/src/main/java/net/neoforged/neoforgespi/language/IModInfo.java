// Stand-in for NeoForge 21.1, served by no registry here: what a mod's metadata file says about it.
package net.neoforged.neoforgespi.language;

import org.apache.maven.artifact.versioning.ArtifactVersion;

/** A mod's id, name, version and description, as its metadata file gives them. */
public interface IModInfo {

    String getModId();

    String getDisplayName();

    String getDescription();

    ArtifactVersion getVersion();

}
