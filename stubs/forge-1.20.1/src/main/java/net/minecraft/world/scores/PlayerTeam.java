// Stand-in for Minecraft 1.20.1, served by no registry here: a scoreboard team (by SRG names).
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.network.chat.Component;

/** A team with its holders and the prefix shown before each of them. */
public class PlayerTeam extends Team {

    private final String name;
    private final Set<String> players = new HashSet<>();
    private Component playerPrefix = Component.m_237119_();

    public PlayerTeam(Scoreboard scoreboard, String name) {
        this.name = name;
    }

    @Override
    public String m_5758_() {
        return this.name;
    }

    @Override
    public Collection<String> m_6809_() {
        return this.players;
    }

    /** getDisplayName(): a new team shows its name. */
    public Component m_83364_() {
        return Component.m_237113_(this.name);
    }

    /** setPlayerPrefix(prefix). */
    public void m_83360_(Component prefix) {
        this.playerPrefix = prefix == null ? Component.m_237119_() : prefix;
    }

    /** getPlayerPrefix(). */
    public Component getPlayerPrefix() {
        return this.playerPrefix;
    }

}
