// Stand-in for Minecraft 1.20.1, served by no registry here: adds or changes a team on a client (by SRG names).
package net.minecraft.network.protocol.game;

import java.util.Collection;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.scores.PlayerTeam;

/** Adds a team with its holders (method 0), or changes its prefix (method 2), on the client. */
public record ClientboundSetPlayerTeamPacket(int method, String name, Component prefix, Collection<String> players) implements Packet {

    /** createAddOrModifyPacket(team, add). */
    public static ClientboundSetPlayerTeamPacket m_179332_(PlayerTeam team, boolean add) {
        return new ClientboundSetPlayerTeamPacket(add ? 0 : 2, team.m_5758_(), team.getPlayerPrefix(),
                add ? List.copyOf(team.m_6809_()) : List.of());
    }

}
