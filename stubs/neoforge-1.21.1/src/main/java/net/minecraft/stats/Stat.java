// Stand-in for Minecraft 1.21.1, served by no registry here: a statistic.
package net.minecraft.stats;

/** One statistic: its type and value. */
public record Stat<T>(StatType<T> type, T value) {
}
