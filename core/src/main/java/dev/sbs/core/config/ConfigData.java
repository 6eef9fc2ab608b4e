package dev.sbs.core.config;

/**
 * The root {@code config.json}, mapped by Gson in {@link ConfigManager}. Messages are written in
 * the project's markup.
 */
public final class ConfigData {

    /** The style a player gets until they choose one. */
    public String defaultStyle = "default";

    public Messages messages = new Messages();

    /** The command replies. */
    public static final class Messages {

        /** Sent after a switch; {@code ${style}} is the chosen style's name. */
        public String switchMsg = "<green>Your sidebar is now <gold>${style}<green>!";

        /** Sent when the named style does not exist or may not be used. */
        public String unknownStyle = "<red>There is no such sidebar style!";

    }

}
