// Stand-in for Minecraft 1.21.1, served by no registry here: a scoreboard team.
package net.minecraft.world.scores;

/** A scoreboard team. */
public final class PlayerTeam {

    private final String name;

    public PlayerTeam(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

}
