/*
 * Connects the shared platform interface to NeoForge. Mod metadata comes from the mods.toml info
 * read when the instance is created, and paths and mod lookups go to the loader. Permission checks
 * are sent to NeoForgePermissions by target type, and style choices are kept in saved data on the
 * overworld. Server-backed features depend on setServer having been called. Before that, metrics
 * report fixed defaults and style storage reads as empty and ignores writes.
 */
package dev.sbs.neoforge261;

import dev.sbs.core.Platform;

import java.nio.file.Path;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;

/*
 * The NeoForge 26.1 binding of the Platform SPI: loader paths, mod list,
 * permissions, metrics and level-attached style storage.
 */
public final class NeoForgePlatform implements Platform {

    /**
     * Loaded once when the platform is constructed, so the mod* getters return the same values for
     * the platform's lifetime.
     */
    private final NeoForgeModInfo info = NeoForgeModInfo.load();
    private final NeoForgeSidebars sidebars = new NeoForgeSidebars(this);
    private MinecraftServer server;

    /**
     * Captures the server reference for metrics and style storage.
     *
     * @param server the started server
     */
    public void setServer(MinecraftServer server) {
        this.server = server;
    }

    /** @return the sidebar creation/bind bridge */
    public NeoForgeSidebars sidebars() { return sidebars; }

    @Override
    public String modId() { return "styled-sidebars"; }

    @Override
    public String modName() { return info.name(); }

    @Override
    public String modVersion() { return info.version(); }

    @Override
    public String modDescription() { return info.description(); }

    @Override
    public String modAuthors() { return info.authors(); }

    @Override
    public String modSources() { return info.sources(); }

    @Override
    public Path configDirectory() {
        return FMLPaths.CONFIGDIR.get();
    }

    @Override
    public java.util.Optional<ModMeta> findMod(String id) {
        return ModList.get().getModContainerById(id).map(container ->
                new ModMeta(id, container.getModInfo().getDisplayName(),
                        container.getModInfo().getVersion().toString(),
                        container.getModInfo().getDescription()));
    }

    @Override
    public int loadedModCount() {
        return ModList.get().getMods().size();
    }

    @Override
    public Metrics metrics() {
        // Without a server, the result is 50 ms per tick with zero players and zero slots.
        if (server == null)
            return new Metrics(50f, 0, 0);
        // Tick time is converted from nanoseconds to milliseconds, so an average of 25,000,000 ns
        // reports 25.0.
        return new Metrics(
                server.getAverageTickTimeNanos() / 1_000_000f,
                server.getPlayerList().getPlayerCount(),
                server.getPlayerList().getMaxPlayers()
        );
    }

    @Override
    public boolean hasNode(Object target, String node, boolean def) {
        // A player is checked directly. A command source goes through the source check, which
        // gives non-players the default. Any other object gets the default.
        if (target instanceof ServerPlayer player)
            return NeoForgePermissions.check(player, node, def);
        if (target instanceof CommandSourceStack source)
            return NeoForgePermissions.check(source, node, def);
        return def;
    }

    @Override
    public boolean hasLevel(Object target, int level) {
        // Unlike hasNode, an unrecognised target is denied rather than given a default.
        if (target instanceof CommandSourceStack source)
            return NeoForgePermissions.level(source, level);
        if (target instanceof ServerPlayer player)
            return NeoForgePermissions.hasLevel(player, level);
        return false;
    }

    @Override
    public Optional<String> storedStyle(UUID uuid) {
        StyleStorage storage = storage();
        return storage == null ? Optional.empty() : storage.style(uuid);
    }

    @Override
    public void storeStyle(UUID uuid, String styleId) {
        StyleStorage storage = storage();
        if (storage != null)
            storage.setStyle(uuid, styleId);
    }

    @Override
    public void clearStyle(UUID uuid) {
        StyleStorage storage = storage();
        if (storage != null)
            storage.clearStyle(uuid);
    }

    // Style choices persist on the overworld, level-attached SavedData.
    private StyleStorage storage() {
        // Returns null when no server or overworld is available, and the three style methods treat
        // that as having no storage. Otherwise the saved data is created the first time it is
        // accessed.
        return server == null || server.overworld() == null
                ? null
                : server.overworld().getDataStorage().computeIfAbsent(StyleStorage.TYPE);
    }

}
