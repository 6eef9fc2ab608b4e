// Stand-in for Minecraft 1.20.1, served by no registry here: the server's scoreboard.
package net.minecraft.server;

import net.minecraft.world.scores.Scoreboard;

/** The server's scoreboard. */
public class ServerScoreboard extends Scoreboard {

    /** What a score packet does. */
    public enum Method {
        CHANGE,
        REMOVE
    }

}
