package dev.sbs.forge;

import dev.sbs.core.Platforms;
import dev.sbs.core.PlayerSidebar;
import dev.sbs.core.config.ConfigManager;
import dev.sbs.core.config.Style;
import dev.sbs.core.placeholder.TextPlaceholderView;
import dev.sbs.core.text.TextRenderer;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Ties a {@link PlayerSidebar} to one player and keeps that player's sidebar state.
 */
public final class SidebarHolder {

    /**
     * Keyed by UUID, so a second create() for the same player replaces the earlier holder.
     */
    private static final Map<UUID, SidebarHolder> HOLDERS = new HashMap<>();

    private final ServerPlayer player;
    private final ForgePlayerView view;
    private final PlayerSidebar sidebar;
    private final TextRenderer<Component> renderer;
    private int countdown;

    private SidebarHolder(ServerPlayer player) {
        this.player = player;
        this.view = new ForgePlayerView(player);
        this.sidebar = new PlayerSidebar(storedStyle());
        this.renderer = ForgeText.renderer(new TextPlaceholderView(this.view));
    }

    /**
     * The sidebar style chosen for this player (or the default one), or {@code null} when it does
     * not exist. Only a style the player is allowed to see counts.
     */
    private Style storedStyle() {
        // Falls back to the configured default when the player has no stored choice. Null means
        // the id no longer exists or the player may not see that style.
        String id = Platforms.get().storedStyle(this.player.m_20148_())
                .orElseGet(ConfigManager::defaultStyle);
        if (!ConfigManager.styleExists(id)) {
            return null;
        }

        Style style = ConfigManager.style(id);
        return style.visibleTo(this.view) ? style : null;
    }

    public static SidebarHolder get(ServerPlayer player) {
        return HOLDERS.get(player.m_20148_());
    }

    public static SidebarHolder create(ServerPlayer player) {
        SidebarHolder holder = new SidebarHolder(player);
        HOLDERS.put(player.m_20148_(), holder);
        ForgeSidebars sidebars = sidebars();
        if (sidebars != null) {
            sidebars.attach(player);
        }

        return holder;
    }

    /**
     * A known holder has its sidebar destroyed. For a player without a holder, the sidebar is only
     * detached.
     */
    public static void remove(ServerPlayer player) {
        SidebarHolder holder = HOLDERS.remove(player.m_20148_());
        ForgeSidebars sidebars = sidebars();
        if (sidebars != null) {
            if (holder != null) {
                sidebars.destroy(player);
            } else {
                sidebars.detach(player);
            }
        }
    }

    /**
     * Only forgets the holders and sends nothing to players. It is called after the server has
     * stopped.
     */
    public static void removeAll() {
        HOLDERS.clear();
    }

    /**
     * A live view of the map, not a copy.
     */
    public static Collection<SidebarHolder> all() {
        return HOLDERS.values();
    }

    public PlayerSidebar sidebar() {
        return this.sidebar;
    }

    public ServerPlayer player() {
        return this.player;
    }

    /** Re-applies the player's stored style, reattaching the sidebar if it just became active. */
    public void applyStoredStyle() {
        Style style = storedStyle();
        boolean wasActive = this.sidebar.isActive();
        this.sidebar.setStyle(style);
        // Reattach only when the sidebar goes from inactive to active. The reverse is handled by
        // tick(), which detaches an inactive sidebar on its next update.
        if (!wasActive && this.sidebar.isActive() && sidebars() != null) {
            sidebars().reattach(this.player);
        }
    }

    public void tick() {
        // Countdown starts at 0, so the first tick updates at once. After that, updates run every
        // updateRate + 1 ticks: a rate of 2 updates on ticks 0, 3, 6.
        if (this.countdown-- > 0) {
            return;
        }
        // Reset before the checks below, so detach and the no-server case are throttled the same
        // way.
        this.countdown = this.sidebar.updateRate();

        ForgeSidebars sidebars = sidebars();
        if (sidebars == null) {
            return; // no server is running
        }

        if (!this.sidebar.isActive()) {
            sidebars.detach(this.player);
            return;
        }

        Component title = this.renderer.render(this.sidebar.nextTitle());
        sidebars.update(this.player, title, this.sidebar.buildRows(this.view), this.renderer);
    }

    private static ForgeSidebars sidebars() {
        // Null while no server is running.
        if (ServerLifecycleHooks.getCurrentServer() == null) {
            return null;
        }
        // Relies on the entry point having installed a ForgePlatform.
        return ((ForgePlatform) Platforms.get()).sidebars();
    }
}
