// Stand-in for Minecraft 1.20.1, served by no registry here: a team (by SRG names).
package net.minecraft.world.scores;

import java.util.Collection;

/** A named team of score holders. */
public abstract class Team {

    /** getName(). */
    public abstract String m_5758_();

    /** getPlayers(): the names this team holds. */
    public abstract Collection<String> m_6809_();

}
