// Stand-in for Minecraft 1.21.1, served by no registry here: the server's end of a connection.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.protocol.Packet;

/** The server's end of a player's connection: keeps each packet sent, in order, and hands it on. */
public class ServerCommonPacketListenerImpl {

    private final List<Packet<?>> sent = new ArrayList<>();
    private final Consumer<Packet<?>> wire;

    public ServerCommonPacketListenerImpl(Consumer<Packet<?>> wire) {
        this.wire = wire;
    }

    public void send(Packet<?> packet) {
        this.sent.add(packet);
        this.wire.accept(packet);
    }

    public int latency() {
        return 0;
    }

    /** Every packet sent so far, in order. */
    public List<Packet<?>> sentPackets() {
        return this.sent;
    }

}
