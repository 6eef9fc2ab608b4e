/*
 * Presents one server player through the shared PlayerView interface. Placeholders and visibility
 * checks can then read name, position, health, food, play time, team, dimension, clock time and
 * permissions without touching NeoForge types. Each getter reads live from the wrapped player on
 * every call.
 */
package dev.sbs.neoforge261;

import dev.sbs.core.placeholder.PlayerView;

import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permission;
import net.minecraft.server.permissions.PermissionLevel;
import net.minecraft.stats.Stats;
import net.minecraft.world.scores.PlayerTeam;

/**
 * A {@link PlayerView} over a NeoForge 26.1 {@link ServerPlayer}.
 */
public final class NeoForgePlayerView implements PlayerView {

    private final ServerPlayer player;

    /**
     * @param player the wrapped player
     */
    public NeoForgePlayerView(ServerPlayer player) {
        this.player = player;
    }

    /** @return the wrapped player instance */
    public ServerPlayer player() { return player; }

    /**
     * Builds a view for a player source, or null for console sources.
     *
     * @param source the command source
     * @return a player view, or null if the source is not a player
     */
    public static NeoForgePlayerView of(CommandSourceStack source) {
        // Console and other non-player sources yield null, so callers must handle a missing view.
        return source.getEntity() instanceof ServerPlayer p ? new NeoForgePlayerView(p) : null;
    }

    @Override
    public String name() {
        return player.getGameProfile().name();
    }

    @Override
    public String displayNameText() {
        return player.getDisplayName().getString();
    }

    @Override
    public Object displayName() {
        return player.getDisplayName();
    }

    @Override
    public int latency() {
        return player.connection.latency();
    }

    @Override
    public double x() { return player.getX(); }

    @Override
    public double y() { return player.getY(); }

    @Override
    public double z() { return player.getZ(); }

    @Override
    public String uuid() {
        return player.getStringUUID();
    }

    @Override
    public float health() { return player.getHealth(); }

    @Override
    public float maxHealth() { return player.getMaxHealth(); }

    @Override
    public int foodLevel() { return player.getFoodData().getFoodLevel(); }

    @Override
    public float saturationLevel() { return player.getFoodData().getSaturationLevel(); }

    @Override
    public int playTimeTicks() {
        // Reads the player's custom play-time statistic, counted in ticks.
        return player.getStats().getValue(Stats.CUSTOM.get(Stats.PLAY_TIME));
    }

    @Override
    public java.util.Optional<String> teamName() {
        PlayerTeam team = player.getTeam();
        return team == null ? java.util.Optional.empty() : java.util.Optional.of(team.getName());
    }

    @Override
    public String dimensionKey() {
        // Returns the full namespaced id, while levelName below returns only the path:
        // minecraft:the_nether versus the_nether.
        return player.level().dimension().identifier().toString();
    }

    @Override
    public String levelName() {
        return player.level().dimension().identifier().getPath();
    }

    @Override
    public long dayTimeTicks() {
        // Reduces the overworld clock to the time within one 24000-tick day, so 30000 becomes
        // 6000.
        return player.level().getOverworldClockTime() % 24000L;
    }

    @Override
    public boolean hasNode(String node, boolean def) {
        return NeoForgePermissions.hasNode(player, node, def);
    }

    /**
     * Players above GAMEMASTERS also report 2 and moderators report 0. Callers can therefore only
     * compare against a threshold of 2, and levels 1, 3 and 4 never appear.
     */
    @Override
    public int opLevel() {
        // No numeric op level in 26.1; report 2 for the GAMEMASTERS tier, else 0.
        return player.permissions().hasPermission(new Permission.HasCommandLevel(
                PermissionLevel.GAMEMASTERS)) ? 2 : 0;
    }

}
