// Stand-in for Minecraft 1.21.1, served by no registry here: a kind of statistic.
package net.minecraft.stats;

/** A kind of statistic, with one statistic per value. */
public final class StatType<T> {

    public Stat<T> get(T value) {
        return new Stat<>(this, value);
    }

}
