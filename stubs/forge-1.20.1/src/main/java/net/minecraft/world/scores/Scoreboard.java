// Stand-in for Minecraft 1.20.1, served by no registry here: a scoreboard's objectives (by SRG names).
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;

/** Objectives by name. */
public class Scoreboard {

    private final Map<String, Objective> objectives = new HashMap<>();

    /** getObjective(name): the objective, or {@code null}. */
    public Objective m_83477_(String name) {
        return this.objectives.get(name);
    }

    /** addObjective(name, criteria, displayName, renderType): a new objective; the name must be free. */
    public Objective m_83436_(String name, ObjectiveCriteria criteria, Component displayName, ObjectiveCriteria.RenderType renderType) {
        if (this.objectives.containsKey(name)) {
            throw new IllegalArgumentException("An objective with the name '" + name + "' already exists!");
        }
        Objective objective = new Objective(name, displayName);
        this.objectives.put(name, objective);
        return objective;
    }

    /** removeObjective(objective). */
    public void m_83502_(Objective objective) {
        this.objectives.remove(objective.m_83320_());
    }

}
