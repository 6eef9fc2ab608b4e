// Stand-in for Minecraft 1.20.1, served by no registry here: a kind of statistic (by SRG names).
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

/** A kind of statistic, with one stat per value. */
public final class StatType<T> {

    private final Map<T, Stat<T>> stats = new HashMap<>();

    StatType() {
    }

    /** get(value): the one stat of this type for the value. */
    public Stat<T> m_12902_(T value) {
        return this.stats.computeIfAbsent(value, key -> new Stat<>());
    }

}
