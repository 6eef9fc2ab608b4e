// Stand-in for Minecraft 1.21.1, served by no registry here: a scoreboard objective.
package net.minecraft.world.scores;

import net.minecraft.network.chat.Component;

/** A scoreboard objective: its name and display name. */
public final class Objective {

    private final String name;
    private Component displayName;

    public Objective(String name, Component displayName) {
        this.name = name;
        this.displayName = displayName;
    }

    public String getName() {
        return this.name;
    }

    public Component getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(Component displayName) {
        this.displayName = displayName;
    }

}
