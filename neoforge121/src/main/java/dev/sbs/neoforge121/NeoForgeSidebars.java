package dev.sbs.neoforge121;

import dev.sbs.core.PlayerSidebar;
import dev.sbs.core.text.TextNode;
import dev.sbs.core.text.TextRenderer;
import dev.sbs.core.text.TextStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.numbers.BlankFormat;
import net.minecraft.network.chat.numbers.FixedFormat;
import net.minecraft.network.chat.numbers.NumberFormat;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundResetScorePacket;
import net.minecraft.network.protocol.game.ClientboundSetDisplayObjectivePacket;
import net.minecraft.network.protocol.game.ClientboundSetObjectivePacket;
import net.minecraft.network.protocol.game.ClientboundSetScorePacket;
import net.minecraft.server.ServerScoreboard;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.DisplaySlot;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;

/**
 * Drives the native sidebar scoreboard for a player with the vanilla scoreboard packets: one
 * objective displayed in the sidebar slot whose entries are the rendered lines.
 */
public final class NeoForgeSidebars {

    private final NeoForgePlatform platform;

    public NeoForgeSidebars(NeoForgePlatform platform) {
        this.platform = platform;
    }

    /** Creates the player's objective and displays it in the sidebar slot. */
    public void attach(ServerPlayer player) {
        Objective objective = this.objective(player);

        if (objective == null) return;

        player.connection.send(new ClientboundSetObjectivePacket(objective, ClientboundSetObjectivePacket.METHOD_ADD));
        this.reattach(player);
    }

    /** Displays the objective that detach kept in the sidebar slot again, without adding it anew. */
    public void reattach(ServerPlayer player) {
        Objective objective = this.objective(player);
        if (objective != null) player.connection.send(new ClientboundSetDisplayObjectivePacket(DisplaySlot.SIDEBAR, objective));
    }

    /** Stops showing the player's sidebar, keeping the objective for reattachment. */
    public void detach(ServerPlayer player) {
        if (this.objective(player) != null)
            player.connection.send(new ClientboundSetDisplayObjectivePacket(DisplaySlot.SIDEBAR, null));
    }

    /** Stops showing the player's sidebar and deletes its objective, scores included. */
    public void destroy(ServerPlayer player) {
        Objective objective = this.objective(player);
        if (objective != null) player.server.getScoreboard().removeObjective(objective);
    }

    /**
     * Sends the title and rows as scores: a {@link FixedFormat} replaces the score number with
     * the row's rendered right text, and {@link BlankFormat} hides it for rows without one.
     */
    public void update(ServerPlayer player, Component title, List<PlayerSidebar.Row> rows, TextRenderer<Component> renderer) {
        Objective objective = this.objective(player);

        if (objective == null) {
            this.attach(player);
            objective = this.objective(player);
            if (objective == null) return;
        }

        if (!title.equals(objective.getDisplayName())) {
            objective.setDisplayName(title);
            player.connection.send(new ClientboundSetObjectivePacket(objective, ClientboundSetObjectivePacket.METHOD_CHANGE));
        }

        List<Packet<?>> packets = new ArrayList<>(rows.size() * 2);
        int score = rows.size();

        for (PlayerSidebar.Row row : rows) {
            Component left = renderer.render(TextNode.styled(row.left, TextStyle.EMPTY));
            NumberFormat right = BlankFormat.INSTANCE;

            if (row.hasRight) {
                Component rendered = renderer.render(TextNode.styled(row.right, TextStyle.EMPTY));
                right = new FixedFormat(rendered);
            }

            packets.add(new ClientboundSetScorePacket(holderName(score), objective.getName(),
                score, Optional.of(left), Optional.of(right)
            ));
            score--;
        }

        // Take away the slots above the row count, which a longer style or page may have left.
        for (int leftover = rows.size() + 1; leftover <= 15; leftover++)
            packets.add(new ClientboundResetScorePacket(holderName(leftover), objective.getName()));

        packets.forEach(player.connection::send);
    }

    /** The fake score holder name of the row with the given score. */
    private static String holderName(int score) {
        return "\u0000sbs" + score;
    }

    /**
     * The player's objective, created and added to the scoreboard when absent, or {@code null}
     * when the player has no server.
     */
    private Objective objective(ServerPlayer player) {
        if (player.server == null) return null;

        String name = objectiveName(player);
        ServerScoreboard scoreboard = player.server.getScoreboard();
        Objective objective = scoreboard.getObjective(name);
        return objective != null ? objective : scoreboard.addObjective(name, ObjectiveCriteria.DUMMY, Component.empty(), ObjectiveCriteria.RenderType.INTEGER, false, BlankFormat.INSTANCE);
    }

    /** One objective per player, named from the hash of its uuid. */
    private static String objectiveName(ServerPlayer player) {
        return "sbs" + Math.floorMod(player.getUUID().hashCode(), 100_000_000);
    }

}
