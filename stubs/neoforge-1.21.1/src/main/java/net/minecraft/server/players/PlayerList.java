// Stand-in for Minecraft 1.21.1, served by no registry here: the online players.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/** The online players; a login and a logout are posted to the mods, as NeoForge does. */
public final class PlayerList {

    private final List<ServerPlayer> players = new ArrayList<>();

    public List<ServerPlayer> getPlayers() {
        return this.players;
    }

    /** The online player of that name, in any case, or {@code null}. */
    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer player : this.players) {
            if (player.getGameProfile().getName().equalsIgnoreCase(name)) return player;
        }
        return null;
    }

    public int getPlayerCount() {
        return this.players.size();
    }

    public int getMaxPlayers() {
        return 20;
    }

    public void placeNewPlayer(ServerPlayer player) {
        this.players.add(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        this.players.remove(player);
    }

}
