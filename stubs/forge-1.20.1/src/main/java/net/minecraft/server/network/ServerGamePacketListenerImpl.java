// Stand-in for Minecraft 1.20.1, served by no registry here: a player's connection (by SRG names).
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

/** A player's connection: keeps every packet sent to it, in order, and the host prints each. */
public class ServerGamePacketListenerImpl {

    private final ServerPlayer player;
    private final List<Packet> packets = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    /** send(packet). */
    public void m_9829_(Packet packet) {
        this.packets.add(packet);
        this.player.f_8924_.out.println(this.player.m_36316_().getName() + " <- packet: " + packet);
    }

    /** The packets sent so far. */
    public List<Packet> packets() {
        return this.packets;
    }

}
