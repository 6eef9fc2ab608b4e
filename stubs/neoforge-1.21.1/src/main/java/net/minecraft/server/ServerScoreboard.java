// Stand-in for Minecraft 1.21.1, served by no registry here: the server's scoreboard.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.numbers.NumberFormat;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;

/** The server's objectives by name. */
public final class ServerScoreboard {

    private final Map<String, Objective> objectives = new HashMap<>();

    public Objective getObjective(String name) {
        return this.objectives.get(name);
    }

    /** Adds a new objective; its name must be free. */
    public Objective addObjective(String name, ObjectiveCriteria criteria, Component displayName,
                                  ObjectiveCriteria.RenderType renderType, boolean displayAutoUpdate, NumberFormat numberFormat) {
        if (this.objectives.containsKey(name)) throw new IllegalArgumentException("An objective with the name '" + name + "' already exists!");
        Objective objective = new Objective(name, displayName);
        this.objectives.put(name, objective);
        return objective;
    }

    public void removeObjective(Objective objective) {
        this.objectives.remove(objective.getName());
    }

}
