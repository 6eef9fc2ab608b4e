package dev.sbs.forge;

import dev.sbs.core.PlayerSidebar;
import dev.sbs.core.text.TextNode;
import dev.sbs.core.text.TextRenderer;
import dev.sbs.core.text.TextStyle;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetDisplayObjectivePacket;
import net.minecraft.network.protocol.game.ClientboundSetObjectivePacket;
import net.minecraft.network.protocol.game.ClientboundSetPlayerTeamPacket;
import net.minecraft.network.protocol.game.ClientboundSetScorePacket;
import net.minecraft.server.ServerScoreboard;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;

/**
 * Per-player sidebars for Forge. Each player gets a private scoreboard objective whose sidebar
 * display slot is managed with packets, so one player's styles never affect anyone else.
 */
public final class ForgeSidebars {

    private static final int SLOT = 1; // DisplaySlot.SIDEBAR
    private static final int RIGHT_COLUMN = 24;

    public void attach(ServerPlayer player) {
        Objective objective = objective(player);
        if (objective == null) return;
        player.f_8906_.m_9829_(new ClientboundSetObjectivePacket(objective, 0)); // add
        reattach(player);
        // A 1.20.1 line shows its holder between its team's prefix and suffix, so each slot's holder
        // gets a team of its own on this player's client; update() writes the row into its prefix.
        for (int score = 1; score <= 15; score++) {
            PlayerTeam team = new PlayerTeam(player.f_8924_.m_129896_(), holderName(score));
            team.m_6809_().add(holderName(score));
            player.f_8906_.m_9829_(ClientboundSetPlayerTeamPacket.m_179332_(team, true));
        }
    }

    /** Shows the objective that detach kept in the sidebar slot again; its teams are still there. */
    public void reattach(ServerPlayer player) {
        Objective objective = objective(player);
        if (objective == null) return;
        player.f_8906_.m_9829_(new ClientboundSetDisplayObjectivePacket(SLOT, objective));
    }

    public void detach(ServerPlayer player) {
        Objective objective = objective(player);
        if (objective == null) return;
        player.f_8906_.m_9829_(new ClientboundSetDisplayObjectivePacket(SLOT, null));
    }

    public void destroy(ServerPlayer player) {
        Objective objective = objective(player);
        if (objective == null) return;
        player.f_8924_.m_129896_().m_83502_(objective);
    }

    /** Replaces the sidebar: retitle the objective, rewrite all score lines and their teams' prefixes. */
    public void update(ServerPlayer player, Component title, List<PlayerSidebar.Row> rows, TextRenderer<Component> renderer) {
        Objective objective = objective(player);
        if (objective == null) {
            attach(player);
            objective = objective(player);
            if (objective == null) return;
        }

        if (!title.equals(objective.m_83322_())) {
            objective.m_83316_(title);
            player.f_8906_.m_9829_(new ClientboundSetObjectivePacket(objective, 2)); // change
        }

        // Vanilla shows at most 15 sidebar lines. A right column is padded so the row totals
        // RIGHT_COLUMN characters (minimum one space).
        List<ClientboundSetScorePacket> scores = new ArrayList<>(rows.size() * 2);
        int score = rows.size();

        for (PlayerSidebar.Row row : rows) {
            Component left = renderer.render(TextNode.styled(row.left, TextStyle.EMPTY));

            if (row.hasRight) {
                Component right = renderer.render(TextNode.styled(row.right, TextStyle.EMPTY));
                left = padRight(left, right);
            }

            // The team is not put on the server's scoreboard: it is this player's alone.
            PlayerTeam team = new PlayerTeam(player.f_8924_.m_129896_(), holderName(score));
            team.m_83360_(left);
            player.f_8906_.m_9829_(ClientboundSetPlayerTeamPacket.m_179332_(team, false));
            scores.add(new ClientboundSetScorePacket(ServerScoreboard.Method.CHANGE,
                    objective.m_83320_(), holderName(score), score));
            score--;
        }

        // Clear stale lines above the current row count. Lines are score holders, so ordering is
        // by score and unused lines must be removed explicitly.

        for (int unused = rows.size() + 1; unused <= 15; unused++) {
            scores.add(new ClientboundSetScorePacket(ServerScoreboard.Method.REMOVE,
                    objective.m_83320_(), holderName(unused), 0));
        }

        scores.forEach(player.f_8906_::m_9829_);
    }

    private static Component padRight(Component left, Component right) {
        int used = left.getString().length() + right.getString().length();
        int padding = Math.max(1, RIGHT_COLUMN - used);
        return left.m_6881_().m_130946_(" ".repeat(padding)).m_7220_(right);
    }

    // Score holder names must be unique, non-selector strings. A 1.20.1 line shows its holder's name
    // after the team prefix, so each slot takes one formatting code (slot 1 to 15 in hex), which a
    // client draws as nothing.
    private static String holderName(int score) {
        return "\u00a7" + Integer.toHexString(score);
    }

    private static Objective objective(ServerPlayer player) {
        if (player.f_8924_ == null) return null;

        ServerScoreboard scoreboard = player.f_8924_.m_129896_();
        String name = objectiveName(player);
        Objective objective = scoreboard.m_83477_(name);
        if (objective != null) return objective;

        return scoreboard.m_83436_(
                name,
                ObjectiveCriteria.f_83588_,
                Component.m_237119_(),
                ObjectiveCriteria.RenderType.INTEGER
        );
    }

    private static String objectiveName(ServerPlayer player) {
        // Short per-player name derived from the UUID.
        return "sbs" + Math.floorMod(player.m_20148_().hashCode(), 100_000_000);
    }

}
