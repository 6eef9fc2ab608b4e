/*
 * Backs the core Platform interface with Forge and Minecraft calls. Mod metadata comes from a
 * ModInfo loaded once per instance, while other mods' details are read from Forge's ModList on
 * each call. The server is null until setServer() is called, and until then metrics() gives fixed
 * values, storedStyle() gives empty, and storeStyle()/clearStyle() do nothing. Permission and
 * level checks dispatch on the runtime type of the passed object to ForgePermissions or the
 * command source.
 */
package dev.sbs.forge;

import dev.sbs.core.Platform;

import java.nio.file.Path;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Forge {@link Platform}: backs the pure core's abstractions with Forge and Minecraft APIs.
 */
public final class ForgePlatform implements Platform {

    /**
     * Loaded when the instance is constructed, so every getter below reads the same metadata.
     */
    private final ModInfo info = ModInfo.load();
    private final ForgeSidebars sidebars = new ForgeSidebars();
    /**
     * Not final: set later through setServer(), so any method using it must handle null.
     */
    private MinecraftServer server;

    public void setServer(MinecraftServer server) { this.server = server; }

    public ForgeSidebars sidebars() { return this.sidebars; }

    /**
     * Same string as the permission node namespace in ForgePermissions.
     */
    @Override public String modId() { return "styled-sidebars"; }
    @Override public String modName() { return info.name(); }
    @Override public String modVersion() { return info.version(); }
    @Override public String modDescription() { return info.description(); }
    @Override public String modAuthors() { return info.authors(); }
    @Override public String modSources() { return info.sources(); }
    @Override public Path configDirectory() { return FMLPaths.CONFIGDIR.get(); }

    @Override
    public Optional<ModMeta> findMod(String id) {
        // Empty when no container has that id; otherwise a new ModMeta is built on each call, with
        // the version converted through toString().
        return ModList.get().getModContainerById(id)
                .map(container -> new ModMeta(
                        id,
                        container.getModInfo().getDisplayName(),
                        container.getModInfo().getVersion().toString(),
                        container.getModInfo().getDescription()
                ));
    }

    @Override public int loadedModCount() { return ModList.get().getMods().size(); }

    @Override
    public Metrics metrics() {
        // Fixed values before setServer(), so callers never see a null Metrics.
        if (this.server == null) return new Metrics(50F, 0, 0);
        return new Metrics(this.server.m_129903_(), this.server.m_7416_(), this.server.m_7418_());
    }

    @Override
    public boolean hasNode(Object player, String node, boolean defaultValue) {
        // ServerPlayer is tested first; any other type, including null, falls through to the
        // default.
        if (player instanceof ServerPlayer serverPlayer) {
            return ForgePermissions.check(serverPlayer, node, defaultValue);
        }
        if (player instanceof CommandSourceStack source) {
            return ForgePermissions.check(source, node, defaultValue);
        }
        return defaultValue;
    }

    @Override
    public boolean hasLevel(Object source, int level) {
        // Unlike hasNode, an unrecognised object gives false rather than a caller-supplied
        // default.
        if (source instanceof CommandSourceStack stack) {
            return stack.m_6761_(level);
        }
        if (source instanceof ServerPlayer player) {
            return ForgePermissions.level(player, level);
        }
        return false;
    }

    @Override
    public Optional<String> storedStyle(UUID uuid) {
        if (this.server == null) return Optional.empty();
        // The storage is fetched again through StyleStorage.get on each call instead of being
        // cached.
        return StyleStorage.get(this.server.m_129783_()).style(uuid);
    }

    @Override
    public void storeStyle(UUID uuid, String styleId) {
        // Without a server the write is dropped silently; clearStyle below behaves the same way.
        if (this.server != null) StyleStorage.get(this.server.m_129783_()).setStyle(uuid, styleId);
    }

    @Override
    public void clearStyle(UUID uuid) {
        if (this.server != null) StyleStorage.get(this.server.m_129783_()).clearStyle(uuid);
    }

}
