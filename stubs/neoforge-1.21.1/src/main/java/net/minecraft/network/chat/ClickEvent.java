// Stand-in for Minecraft 1.21.1, served by no registry here: what clicking a chat text does.
package net.minecraft.network.chat;

/** What clicking a chat text does; prints as {@code action:value}. */
public record ClickEvent(Action action, String value) {

    @Override
    public String toString() {
        return this.action.getSerializedName() + ":" + this.value;
    }

    /** The click actions, each with its serialized name and whether a server may send it. */
    public enum Action {

        OPEN_URL("open_url", true),
        OPEN_FILE("open_file", false),
        RUN_COMMAND("run_command", true),
        SUGGEST_COMMAND("suggest_command", true),
        CHANGE_PAGE("change_page", true),
        COPY_TO_CLIPBOARD("copy_to_clipboard", true);

        private final String name;
        private final boolean allowFromServer;

        Action(String name, boolean allowFromServer) {
            this.name = name;
            this.allowFromServer = allowFromServer;
        }

        public String getSerializedName() {
            return this.name;
        }

        public boolean isAllowedFromServer() {
            return this.allowFromServer;
        }

    }

}
