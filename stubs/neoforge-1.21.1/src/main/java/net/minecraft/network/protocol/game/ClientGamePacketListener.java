// Stand-in for Minecraft 1.21.1, served by no registry here: the client's side of the game protocol.
package net.minecraft.network.protocol.game;

/** The client side that handles the game packets a server sends. */
public interface ClientGamePacketListener {
}
