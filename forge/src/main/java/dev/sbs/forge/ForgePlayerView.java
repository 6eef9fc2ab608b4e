/*
 * Adapts one ServerPlayer to the core PlayerView, reading every value live from the player on each
 * call, with nothing cached. of() is the entry point from commands and returns null when the
 * source is not a player, so callers must check. Permission checks go through
 * ForgePermissions.check, so only its known node suffixes resolve.
 */
package dev.sbs.forge;

import dev.sbs.core.placeholder.PlayerView;

import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Team;

/**
 * Forge adapter exposing a {@link ServerPlayer} through the pure core's {@link PlayerView}.
 */
public final class ForgePlayerView implements PlayerView {

    private final ServerPlayer player;

    public ForgePlayerView(ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer player() { return this.player; }

    public static ForgePlayerView of(CommandSourceStack source) {
        // Null, not an exception, for sources such as the console.
        return source.m_81373_() instanceof ServerPlayer player ? new ForgePlayerView(player) : null;
    }

    @Override public String name() { return this.player.m_36316_().getName(); }
    @Override public String displayNameText() { return this.player.m_5446_().getString(); }
    @Override public Object displayName() { return this.player.m_5446_(); }
    @Override public int latency() { return this.player.f_8943_; }

    @Override public double x() { return this.player.m_20185_(); }
    @Override public double y() { return this.player.m_20186_(); }
    @Override public double z() { return this.player.m_20189_(); }
    @Override public String uuid() { return this.player.m_20149_(); }

    @Override public float health() { return this.player.m_21223_(); }
    @Override public float maxHealth() { return this.player.m_21233_(); }
    @Override public int foodLevel() { return this.player.m_36324_().m_38702_(); }
    @Override public float saturationLevel() { return this.player.m_36324_().m_38722_(); }

    @Override
    public int playTimeTicks() {
        // Reads the player's stats counter on each call rather than tracking time itself.
        return this.player.m_8951_().m_13015_(Stats.f_12988_.m_12902_(Stats.f_144255_));
    }

    @Override
    public Optional<String> teamName() {
        Team team = this.player.m_5647_();
        // Empty when the player has no team.
        return team == null ? Optional.empty() : Optional.of(team.m_5758_());
    }

    @Override
    public Optional<String> teamDisplayName() {
        // A player's team is a PlayerTeam, which holds the display name.
        return this.player.m_5647_() instanceof PlayerTeam team ? Optional.of(team.m_83364_().getString()) : Optional.empty();
    }

    /**
     * Both this and levelName read the same dimension location; this one returns its full string
     * form.
     */
    @Override public String dimensionKey() { return this.player.m_9236_().m_46472_().m_135782_().toString(); }
    @Override public String levelName() { return this.player.m_9236_().m_46472_().m_135782_().m_135815_(); }

    @Override
    public long dayTimeTicks() {
        // Keeps the time within one 24000-tick day, e.g. 30000 gives 6000; Java's % keeps the
        // sign, so a negative time would stay negative.
        return this.player.m_9236_().m_46468_() % 24000L;
    }

    @Override
    public boolean hasNode(String node, boolean defaultValue) {
        return ForgePermissions.check(this.player, node, defaultValue);
    }

    /**
     * Collapses to two values: 2 when m_20310_(2) holds, otherwise 0.
     */
    @Override public int opLevel() { return this.player.m_20310_(2) ? 2 : 0; }

}
