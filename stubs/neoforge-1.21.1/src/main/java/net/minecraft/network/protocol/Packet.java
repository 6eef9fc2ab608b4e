// Stand-in for Minecraft 1.21.1, served by no registry here: a packet of the game protocol.
package net.minecraft.network.protocol;

/** A packet that a listener of type {@code T} handles on the other side. */
public interface Packet<T> {
}
