/*
 * Sets the Forge platform adapter, builds the about text, and subscribes handlers to Forge's event
 * bus. Server start stores the server, registers permissions and reloads the mod. Login and logout
 * create and remove each player's sidebar holder, and each server tick updates every holder. When
 * the server stops, all holders are dropped and the stored server is cleared.
 */
package dev.sbs.forge;

import dev.sbs.core.Platforms;
import dev.sbs.core.SidebarMod;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.permission.events.PermissionGatherEvent;

/**
 * Forge entry point. Builds the {@link ForgePlatform} adapter and wires the Forge events into the
 * common lifecycle: server start/stop, commands, player join/quit, the tick, and the permission nodes.
 */
@Mod("styled-sidebars")
public final class StyledSidebarsForge {

    /**
     * Static so every event handler reaches the same adapter instance.
     */
    private static ForgePlatform platform;

    public StyledSidebarsForge() {
        platform = new ForgePlatform();
        // Must come before ModInfo.build(), which reads its metadata through Platforms.get().
        Platforms.set(platform);

        SidebarMod.init();
        ModInfo.build();

        // Registers this instance for annotated handlers; the private methods are added one by one
        // below.
        MinecraftForge.EVENT_BUS.register(this);
        MinecraftForge.EVENT_BUS.addListener(this::onServerStarting);
        MinecraftForge.EVENT_BUS.addListener(this::onServerStopped);
        MinecraftForge.EVENT_BUS.addListener(this::onRegisterCommands);
        MinecraftForge.EVENT_BUS.addListener(this::onLogin);
        MinecraftForge.EVENT_BUS.addListener(this::onLogout);
        MinecraftForge.EVENT_BUS.addListener(this::onServerTick);
        MinecraftForge.EVENT_BUS.addListener(this::onGatherPermissions);

        SidebarMod.LOGGER.info("Styled Sidebars loaded for Forge 1.20.1");
    }

    private void onServerStarting(ServerStartingEvent event) {
        // The server is stored before reload so that the code running during reload can reach it.
        platform.setServer(event.getServer());
        ForgePermissions.register();
        SidebarMod.reload();
    }

    // Forge answers only for the nodes that a mod adds here.
    private void onGatherPermissions(PermissionGatherEvent.Nodes event) {
        event.addNodes(ForgePermissions.MAIN, ForgePermissions.SWITCH, ForgePermissions.SWITCH_OTHERS, ForgePermissions.RELOAD);
    }

    private void onServerStopped(ServerStoppedEvent event) {
        // Holders are cleared before the server is unset, so a later start begins with an empty
        // map.
        SidebarHolder.removeAll();
        platform.setServer(null);
    }

    private void onRegisterCommands(RegisterCommandsEvent event) {
        ForgeCommands.register(event.getDispatcher());
    }

    private void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Only server-side players get a sidebar holder.
        if (event.getEntity() instanceof ServerPlayer player) {
            SidebarHolder.create(player);
        }
    }

    private void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            SidebarHolder.remove(player);
        }
    }

    private void onServerTick(TickEvent.ServerTickEvent event) {
        // Restricting updates to the END phase keeps it to one update per server tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        for (SidebarHolder holder : SidebarHolder.all()) {
            // Each holder is guarded on its own, so one player's failure is logged and the other
            // sidebars still update.
            try {
                holder.tick();
            } catch (Throwable e) {
                SidebarMod.LOGGER.error("Failed to update the sidebar of " + holder.player().m_36316_().getName(), e);
            }
        }
    }

}
