package dev.sbs.neoforge121;

import dev.sbs.core.placeholder.PlayerView;

import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.scores.PlayerTeam;

/**
 * {@link PlayerView} over a NeoForge {@link ServerPlayer}. Surfaces the fields the
 * style lines need: position, dimension, health, food, UUID, play-time (custom stat),
 * scoreboard team, and day-time. Numbers are returned in their natural units.
 */
public final class NeoForgePlayerView implements PlayerView {

    private final ServerPlayer player;

    public NeoForgePlayerView(ServerPlayer player) {
        this.player = player;
    }

    /** The wrapped player. */
    public ServerPlayer player() {
        return player;
    }

    /** Wraps a command source only when it is a player; {@code null} for the console. */
    public static NeoForgePlayerView of(CommandSourceStack source) {
        // Console, rcon and other non-player sources give null.
        return source.getEntity() instanceof ServerPlayer sp ? new NeoForgePlayerView(sp) : null;
    }

    @Override
    public String name() {
        return player.getGameProfile().getName();
    }

    @Override
    public String displayNameText() {
        return player.getDisplayName().getString();
    }

    @Override
    public Object displayName() {
        return player.getDisplayName(); // vanilla Component
    }

    @Override
    public int latency() {
        return player.connection.latency();
    }

    @Override
    public double x() {
        return player.getX();
    }

    @Override
    public double y() {
        return player.getY();
    }

    @Override
    public double z() {
        return player.getZ();
    }

    @Override
    public String uuid() {
        return player.getStringUUID();
    }

    @Override
    public float health() {
        return player.getHealth();
    }

    @Override
    public float maxHealth() {
        return player.getMaxHealth();
    }

    @Override
    public int foodLevel() {
        return player.getFoodData().getFoodLevel();
    }

    @Override
    public float saturationLevel() {
        return player.getFoodData().getSaturationLevel();
    }

    @Override
    public int playTimeTicks() {
        // The play-time stat counts ticks.
        return player.getStats().getValue(Stats.CUSTOM.get(Stats.PLAY_TIME));
    }

    @Override
    public Optional<String> teamName() {
        PlayerTeam team = player.getTeam();
        return team == null ? Optional.empty() : Optional.of(team.getName());
    }

    @Override
    public Optional<String> teamDisplayName() {
        PlayerTeam team = player.getTeam();
        return team == null ? Optional.empty() : Optional.of(team.getDisplayName().getString());
    }

    @Override
    public String dimensionKey() {
        // This is the full namespaced id, such as "minecraft:overworld"; levelName returns only
        // the path part.
        return player.level().dimension().location().toString();
    }

    @Override
    public String levelName() {
        return player.level().dimension().location().getPath();
    }

    @Override
    public long dayTimeTicks() {
        // Day time keeps counting across days. Modulo 24000 gives the tick within the current day,
        // for example 50000 becomes 2000.
        return player.level().getDayTime() % 24000L;
    }

    @Override
    public boolean hasNode(String node, boolean def) {
        // A bare player view has no node lookup; the default applies.
        return def;
    }

    @Override
    public int opLevel() {
        // Only 0 or 2 is ever reported, so op levels 3 and 4 both read as 2.
        return NeoForgePermissions.level(player, 2) ? 2 : 0;
    }

}
