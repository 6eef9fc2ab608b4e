package dev.sbs.core.placeholder;

import java.util.Optional;

/**
 * A loader-neutral view of the player a placeholder is being resolved against, so every
 * function in {@link Placeholders} reads plain data here.
 */
public interface PlayerView {

    /** The player's profile/login name. */
    String name();

    /** The display name as plain text. */
    String displayNameText();

    /** A display name that the {@code displayname} placeholder renders as-is. */
    Object displayName();

    /** The player's network latency in milliseconds. */
    int latency();

    /** The player's X position. */
    double x();

    /** The player's Y position. */
    double y();

    /** The player's Z position. */
    double z();

    /** The player's UUID as a string. */
    String uuid();

    /** The player's current health. */
    float health();

    /** The player's maximum health. */
    float maxHealth();

    /** The player's food (hunger) level. */
    int foodLevel();

    /** The player's saturation level. */
    float saturationLevel();

    /** Ticks the player has played (for {@code playtime}). */
    int playTimeTicks();

    /** The name of the scoreboard team the player is on, or empty if on no team. */
    Optional<String> teamName();

    /** The display name, as plain text, of the scoreboard team the player is on, or empty if on no team. */
    Optional<String> teamDisplayName();

    /** The current dimension id (for {@code world:id}). */
    String dimensionKey();

    /** The current level name, used by {@code world:name}. */
    String levelName();

    /** The level's day-time in ticks, the basis of the in-game clock. */
    long dayTimeTicks();

    /** Whether the player holds permission {@code node}. */
    boolean hasNode(String node, boolean usePermissions);

    /** The player's op level. */
    int opLevel();

}
