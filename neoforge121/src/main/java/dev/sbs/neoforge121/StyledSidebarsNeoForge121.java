/*
 * Bootstraps the mod on NeoForge and drives the sidebar holders from game events. The constructor
 * installs the platform, initialises the core and registers this instance on the event bus. Server
 * start gives the platform its server and reloads the core, and server stop drops every holder and
 * clears the server. Login creates a player's holder and logout removes it. After each server
 * tick, every holder is ticked.
 */
package dev.sbs.neoforge121;

import dev.sbs.core.Platforms;
import dev.sbs.core.SidebarMod;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * The NeoForge platform bootstrap. Installs the {@link NeoForgePlatform}, bootstraps the shared
 * core, and wires the NeoForge game events to it.
 */
@Mod("styled-sidebars")
public final class StyledSidebarsNeoForge121 {

    private static NeoForgePlatform platform;

    public StyledSidebarsNeoForge121() {
        platform = new NeoForgePlatform();

        // The platform is set before SidebarMod.init, so code reaching Platforms.get() during init
        // finds it.
        Platforms.set(platform);
        SidebarMod.init();
        NeoForgeModInfo.build();

        NeoForge.EVENT_BUS.register(this);
        SidebarMod.LOGGER.info("Styled Sidebars loaded for NeoForge 1.21.1");
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        platform.setServer(event.getServer());
        SidebarMod.reload();
    }

    @SubscribeEvent
    public void onServerStopped(ServerStoppedEvent event) {
        // removeAll only empties the map and sends nothing, and it runs before the server
        // reference is cleared.
        NeoForgeSidebarHolder.removeAll();
        platform.setServer(null);
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        NeoForgeCommands.register(event.getDispatcher());
    }

    @SubscribeEvent
    public void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // create also attaches the sidebar objective for the player.
        if (event.getEntity() instanceof ServerPlayer player) NeoForgeSidebarHolder.create(player);
    }

    @SubscribeEvent
    public void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) NeoForgeSidebarHolder.remove(player);
    }

    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Post event) {
        for (NeoForgeSidebarHolder holder : NeoForgeSidebarHolder.all()) {

            // Each holder is ticked in its own try, so a failing sidebar is logged with the
            // player's name and doesn't stop the remaining holders from updating this tick.
            try {
                holder.tick();
            } catch (Throwable error) {
                SidebarMod.LOGGER.error("Failed to update the sidebar of " + holder.player().getGameProfile().getName(), error);
            }
        }
    }

}
