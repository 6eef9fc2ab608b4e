// Stand-in for Minecraft 1.20.1, served by no registry here: a player's statistics (by SRG names).
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

/** A player's statistic counts. */
public class ServerStatsCounter {

    private final Map<Stat<?>, Integer> values = new HashMap<>();

    /** getValue(stat). */
    public int m_13015_(Stat<?> stat) {
        return this.values.getOrDefault(stat, 0);
    }

    /** Adds to a count. */
    public void increment(Stat<?> stat, int amount) {
        this.values.merge(stat, amount, Integer::sum);
    }

}
