// Stand-in for Minecraft 1.21.1, served by no registry here: the server's end of a connection in play.
package net.minecraft.server.network;

import java.util.function.Consumer;

import net.minecraft.network.protocol.Packet;

/** The server's end of the connection of a player in play. */
public final class ServerGamePacketListenerImpl extends ServerCommonPacketListenerImpl {

    public ServerGamePacketListenerImpl(Consumer<Packet<?>> wire) {
        super(wire);
    }

}
