// Stand-in for Minecraft 1.20.1, served by no registry here: a packet to a client.
package net.minecraft.network.protocol;

/** A packet sent to a client; prints as {@code SimpleClassName[field=value, ...]}. */
public interface Packet {
}
