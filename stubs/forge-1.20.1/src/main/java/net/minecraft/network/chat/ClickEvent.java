// Stand-in for Minecraft 1.20.1, served by no registry here: what clicking chat text does.
package net.minecraft.network.chat;

/** A click action and its value; prints as {@code action:value}. */
public record ClickEvent(Action action, String value) {

    @Override
    public String toString() {
        return this.action.name + ":" + this.value;
    }

    /** The click actions, by their lower-case names. */
    public enum Action {
        OPEN_URL("open_url"),
        OPEN_FILE("open_file"),
        RUN_COMMAND("run_command"),
        SUGGEST_COMMAND("suggest_command"),
        CHANGE_PAGE("change_page"),
        COPY_TO_CLIPBOARD("copy_to_clipboard");

        private final String name;

        Action(String name) {
            this.name = name;
        }

        /** getByName(name): the action, or {@code null} for an unknown name. */
        public static Action m_130645_(String name) {
            for (Action action : values()) {
                if (action.name.equals(name)) return action;
            }
            return null;
        }
    }

}
