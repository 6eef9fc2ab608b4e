package dev.sbs.neoforge121;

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

/**
 * The platform-side sidebar wrapper around a {@link PlayerSidebar} core. Holds the online
 * player, renders through a {@link TextRenderer} wrapping {@code TextPlaceholderView} over a
 * {@link NeoForgePlayerView}, and sends the sidebar through {@link NeoForgeSidebars} on each
 * update.
 */
public final class NeoForgeSidebarHolder {

    private static final Map<UUID, NeoForgeSidebarHolder> HOLDERS = new HashMap<>();

    private final ServerPlayer player;
    private final NeoForgePlayerView view;
    private final PlayerSidebar sidebar;
    private final TextRenderer<Component> renderer;
    private int countdown;
    private NeoForgeSidebarHolder(ServerPlayer player) {
        this.player = player;
        this.view = new NeoForgePlayerView(player);
        // The view is assigned first because storedStyle() and the renderer both read it.
        this.sidebar = new PlayerSidebar(this.storedStyle());
        this.renderer = NeoForgeText.renderer(new TextPlaceholderView(this.view));
    }

    /**
     * The player's stored style, falling back to the configured default when none is stored.
     * Returns {@code null} for styles that don't exist or aren't visible to the player.
     */
    private Style storedStyle() {
        String id = Platforms.get().storedStyle(this.player.getUUID()).orElseGet(ConfigManager::defaultStyle);

        if (!ConfigManager.styleExists(id))
            return null;

        Style style = ConfigManager.style(id);
        return style.visibleTo(this.view) ? style : null;
    }

    public static NeoForgeSidebarHolder get(ServerPlayer player) {
        return HOLDERS.get(player.getUUID());
    }

    public static NeoForgeSidebarHolder create(ServerPlayer player) {
        NeoForgeSidebarHolder holder = new NeoForgeSidebarHolder(player);
        // Replaces any holder already registered under the same uuid.
        HOLDERS.put(player.getUUID(), holder);
        sidebars().attach(player);
        return holder;
    }

    public static void remove(ServerPlayer player) {
        NeoForgeSidebarHolder holder = HOLDERS.remove(player.getUUID());

        // A known player loses the objective and its scores. An unknown one only has the sidebar
        // slot cleared.
        if (holder != null) sidebars().destroy(player);
        else sidebars().detach(player);
    }

    public static void removeAll() {
        HOLDERS.clear();
    }

    public static Collection<NeoForgeSidebarHolder> all() {
        // A live view of the map, so later additions and removals show through it.
        return HOLDERS.values();
    }

    public PlayerSidebar sidebar() {
        return this.sidebar;
    }

    public ServerPlayer player() {
        return this.player;
    }

    /** Re-reads the style preference from storage and applies it to the sidebar. */
    public void applyStoredStyle() {
        Style style = this.storedStyle();
        // Read before setStyle, since the style change may change whether the sidebar is active.
        boolean wasActive = this.sidebar.isActive();
        this.sidebar.setStyle(style);

        // Reattach when the new style turned an inactive sidebar active.
        if (!wasActive && this.sidebar.isActive()) sidebars().reattach(this.player);
    }

    /** Counts down to the update-rate boundary, then re-sends the scoreboard data. */
    public void tick() {
        // Post-decrement means the first tick sends at once, then one send every updateRate + 1
        // ticks. With a rate of 2, sends happen on ticks 0, 3 and 6.
        if (this.countdown-- > 0) return;

        this.countdown = this.sidebar.updateRate();

        // An inactive sidebar is hidden but keeps its objective, so applyStoredStyle can reattach
        // it.
        if (!this.sidebar.isActive()) {
            sidebars().detach(this.player);
            return;
        }

        sidebars().update(this.player, this.renderer.render(this.sidebar.nextTitle()), this.sidebar.buildRows(this.view), this.renderer);
    }

    private static NeoForgeSidebars sidebars() {
        // Throws ClassCastException unless the installed platform is a NeoForgePlatform.
        return ((NeoForgePlatform) Platforms.get()).sidebars();
    }

}
