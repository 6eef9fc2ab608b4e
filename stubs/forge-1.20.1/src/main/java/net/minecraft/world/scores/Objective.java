// Stand-in for Minecraft 1.20.1, served by no registry here: a scoreboard objective (by SRG names).
package net.minecraft.world.scores;

import net.minecraft.network.chat.Component;

/** A named objective with a display name. */
public class Objective {

    private final String name;
    private Component displayName;

    Objective(String name, Component displayName) {
        this.name = name;
        this.displayName = displayName;
    }

    /** getName(). */
    public String m_83320_() {
        return this.name;
    }

    /** getDisplayName(). */
    public Component m_83322_() {
        return this.displayName;
    }

    /** setDisplayName(displayName). */
    public void m_83316_(Component displayName) {
        this.displayName = displayName;
    }

}
