// Stand-in for Minecraft 1.21.1, served by no registry here: a player's statistics.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

/** A player's statistic values, zero until counted. */
public final class ServerStatsCounter {

    private final Map<Stat<?>, Integer> values = new HashMap<>();

    public int getValue(Stat<?> stat) {
        return this.values.getOrDefault(stat, 0);
    }

    public void increment(Stat<?> stat, int amount) {
        this.values.merge(stat, amount, Integer::sum);
    }

}
