package dev.sbs.core;

import java.nio.file.Path;
import java.util.Optional;
import java.util.UUID;

/**
 * The loader bridge: the only place gameplay/player data enters the
 * loader-agnostic renderer.
 *
 * <p>Each loader entry point installs one implementation. The core calls
 * into this interface and never touches loader or gameplay classes itself.
 *
 * <p>Value-ish information is exchanged through neutral records defined here;
 * loader types appear only as opaque {@code Object player} handles that are
 * passed back into the platform.
 */
public interface Platform {

    // --- Mod identity ---

    /** The mod id. */
    String modId();

    /** The display name of this mod. */
    String modName();

    /** The version of this mod. */
    String modVersion();

    /** The mod description. */
    String modDescription();

    /** The mod's author(s). */
    String modAuthors();

    /** The mod's sources. */
    String modSources();

    /** The loader's config directory. */
    Path configDirectory();

    // --- Mods inspection ---

    /** Looks up any loaded mod by id. */
    Optional<ModMeta> findMod(String modId);

    /** The number of loaded mods. */
    int loadedModCount();

    // --- Server metrics ---

    /** Server-wide metrics. */
    Metrics metrics();

    // --- Permission bridging ---

    /** Whether the player (an opaque loader player object) has the node. */
    boolean hasNode(Object player, String node, boolean defaultValue);

    /** Whether the player (an opaque loader player object) has the given level. */
    boolean hasLevel(Object player, int level);

    /** The saved style for a player, if any. */
    Optional<String> storedStyle(UUID playerId);

    /** Persists a player's style. */
    void storeStyle(UUID playerId, String styleId);

    /** Removes a player's saved style. */
    void clearStyle(UUID playerId);

    // --- Neutral value records ---

    /** Basic facts about a loaded mod. */
    record ModMeta(String id, String name, String version, String description) {
    }

    /** Server metric values. */
    record Metrics(float averageTickTime, int playerCount, int maxPlayers) {
    }

}
