// Stand-in for Minecraft 1.21.1, served by no registry here: a scoreboard team.
package net.minecraft.world.scores;

import net.minecraft.network.chat.Component;

/** A scoreboard team. */
public final class PlayerTeam {

    private final String name;

    public PlayerTeam(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    /** A new team shows its name. */
    public Component getDisplayName() {
        return Component.literal(this.name);
    }

}
