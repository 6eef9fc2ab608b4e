package dev.sbs.core;

/**
 * Holds the platform bridge installed by the active loader entry point.
 *
 * <p>The core never references a loader class; everything platform-specific
 * goes through {@link #get()}.
 */
public final class Platforms {

    /**
     * Installed at most once per process and never reset, so every caller of get() sees the same
     * bridge.
     */
    private static Platform instance;

    private Platforms() {
    }

    /** The installed platform. Throws if no entry point installed one. */
    public static Platform get() {
        if (instance == null)
            throw new IllegalStateException("No Platform was set; the mod entry point did not run");
        return instance;
    }

    /** Installs the platform. Throws if one was already installed. */
    public static void set(Platform platform) {
        // Only one install is allowed; a second call throws rather than replacing the bridge
        // already in use.
        if (instance != null)
            throw new IllegalStateException("Platform was already set");
        instance = platform;
    }

}
