// Stand-in for Minecraft 1.20.1, served by no registry here: one counted statistic.
package net.minecraft.stats;

/** One counted statistic: a value of a stat type. */
public final class Stat<T> {

    Stat() {
    }

}
