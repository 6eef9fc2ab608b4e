/*
 * Implements the core Platform contract on NeoForge. Mod metadata comes from a NeoForgeModInfo
 * loaded at construction, while mod lookups and the config path come from FML. Metrics and
 * per-player style storage come from the MinecraftServer given to setServer. Until then, metrics
 * report defaults, stored-style reads return empty and writes are dropped.
 */
package dev.sbs.neoforge121;

import dev.sbs.core.Platform;

import java.nio.file.Path;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;

/**
 * NeoForge implementation of {@link Platform}. Holds the loaded
 * {@link NeoForgeSidebars} facade and supplies metadata read from the
 * {@link NeoForgeModInfo}.
 */
public final class NeoForgePlatform implements Platform {

    /**
     * Fields initialise in order, so info is loaded before the sidebars facade receives this
     * platform, whose server is still null at that point.
     */
    private final NeoForgeModInfo info = NeoForgeModInfo.load();
    private final NeoForgeSidebars sidebars = new NeoForgeSidebars(this);

    private MinecraftServer server;

    /** Sets the running server. */
    public void setServer(MinecraftServer server) {
        this.server = server;
    }

    /** The loaded sidebar facade. */
    public NeoForgeSidebars sidebars() {
        return sidebars;
    }

    @Override
    public String modId() {
        return "styled-sidebars";
    }

    @Override
    public String modName() {
        return info.name();
    }

    @Override
    public String modVersion() {
        return info.version();
    }

    @Override
    public String modDescription() {
        return info.description();
    }

    @Override
    public String modAuthors() {
        return info.authors();
    }

    @Override
    public String modSources() {
        return info.sources();
    }

    @Override
    public Path configDirectory() {
        return FMLPaths.CONFIGDIR.get();
    }

    @Override
    public Optional<ModMeta> findMod(String id) {
        // The result is empty when no mod with that id is loaded.
        return ModList.get().getModContainerById(id).map(container -> new ModMeta(
            id,
            container.getModInfo().getDisplayName(),
            container.getModInfo().getVersion().toString(),
            container.getModInfo().getDescription()));
    }

    @Override
    public int loadedModCount() {
        return ModList.get().getMods().size();
    }

    @Override
    public Metrics metrics() {
        // Without a server, metrics report 50 ms per tick (one tick at 20 ticks per second) and
        // zero players. Tick time converts from nanoseconds: 25,000,000 ns gives 25.0 ms.
        if (server == null) return new Metrics(50F, 0, 0);
        return new Metrics(server.getAverageTickTimeNanos() / 1_000_000F,
            server.getPlayerCount(),
            server.getMaxPlayers());
    }

    @Override
    public boolean hasNode(Object target, String node, boolean def) {
        // A ServerPlayer is tested before a CommandSourceStack, and any other object gets the
        // default. hasLevel returns false for unknown types.
        if (target instanceof ServerPlayer player) return NeoForgePermissions.check(player, node, def);
        if (target instanceof CommandSourceStack source) return NeoForgePermissions.check(source, node, def);
        return def;
    }

    @Override
    public boolean hasLevel(Object target, int level) {
        if (target instanceof CommandSourceStack source) return NeoForgePermissions.level(source, level);
        if (target instanceof ServerPlayer player) return NeoForgePermissions.level(player, level);
        return false;
    }

    @Override
    public Optional<String> storedStyle(UUID uuid) {
        if (server == null) return Optional.empty();
        // Styles are kept in StyleStorage keyed by UUID and fetched through the overworld, so all
        // dimensions share one store.
        return StyleStorage.get(server.overworld()).style(uuid);
    }

    @Override
    public void storeStyle(UUID uuid, String styleId) {
        if (server == null) return;
        StyleStorage.get(server.overworld()).setStyle(uuid, styleId);
    }

    @Override
    public void clearStyle(UUID uuid) {
        if (server == null) return;
        StyleStorage.get(server.overworld()).clearStyle(uuid);
    }

}
