package dev.sbs.core;

import dev.sbs.core.config.ConfigManager;
import dev.sbs.core.placeholder.BuiltinPlaceholders;
import dev.sbs.core.placeholder.Placeholders;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Platform-free entry logic shared by every loader port: the idempotent
 * placeholder registration and the config reload.
 *
 * <p>Nothing in this class touches a loader; the loader bridge is reached
 * through {@link Platforms}.
 */
public final class SidebarMod {

    /** The mod id. */
    public static final String ID = "styled-sidebars";

    /** Shared logger for the whole core. */
    public static final Logger LOGGER = LoggerFactory.getLogger("Styled Sidebars");

    /**
     * Guarded by the synchronized init(); reload() passes through init() too.
     */
    private static boolean initialised;

    private SidebarMod() {
    }

    /**
     * Registers the built-in placeholders. Idempotent, so it may be called
     * more than once.
     */
    public static synchronized void init() {
        // The flag is set before registration, so a later call does not retry even if registration
        // throws.
        if (initialised) return;
        initialised = true;

        // Reset first so a re-run of registration never duplicates entries.
        Placeholders.clear();
        BuiltinPlaceholders.register();
        LOGGER.info("Registered {} built-in placeholders", Placeholders.size());
    }

    /** Re-reads the config and style files from disk. */
    public static boolean reload() {
        // Stock placeholders must exist even if reload runs before init.
        init();
        // Reports load()'s result: false means the config was not loaded.
        return ConfigManager.load();
    }

}
