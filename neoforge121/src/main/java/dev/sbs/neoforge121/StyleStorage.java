/*
 * Keeps each player's chosen style id, keyed by uuid, in a level's saved data, written as a
 * "styles" compound that maps uuid strings to style ids. get fetches the instance through the
 * level's data storage, which builds it with load when saved data exists and with the empty
 * constructor otherwise; setStyle and clearStyle mark it dirty so that save writes the change.
 */
package dev.sbs.neoforge121;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * The persistent store of each player's chosen style, a {@link SavedData} kept in a level's
 * data storage.
 */
public final class StyleStorage extends SavedData {

    private static final String NAME = "styledsidebars_styles";

    private final Map<UUID, String> styles = new HashMap<>();

    public static StyleStorage get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(new Factory<>(StyleStorage::new, StyleStorage::load), NAME);
    }

    private static StyleStorage load(CompoundTag tag, HolderLookup.Provider registries) {
        StyleStorage storage = new StyleStorage();
        // getCompound yields an empty tag when "styles" is absent, so a tag without it loads an
        // empty store.
        CompoundTag entries = tag.getCompound("styles");

        for (String key : entries.getAllKeys()) {
            try {
                storage.styles.put(UUID.fromString(key), entries.getString(key));
            } catch (IllegalArgumentException ignored) { // a malformed uuid key, dropped
            }
        }

        return storage;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        CompoundTag entries = new CompoundTag();
        this.styles.forEach((uuid, style) -> entries.putString(uuid.toString(), style));
        tag.put("styles", entries);
        return tag;
    }

    public Optional<String> style(UUID uuid) {
        return Optional.ofNullable(this.styles.get(uuid));
    }

    public void setStyle(UUID uuid, String style) {
        this.styles.put(uuid, style);
        this.setDirty();
    }

    public void clearStyle(UUID uuid) {
        // Marks the data dirty only when an entry was removed, so clearing a uuid with no stored
        // style causes no save.
        if (this.styles.remove(uuid) != null) this.setDirty();
    }

    /** The storage of the given level, or {@code null} when it isn't a server level. */
    public static StyleStorage of(Level level) {
        // Any level that isn't a ServerLevel, such as a client level, has no data storage here and
        // gets null.
        return level instanceof ServerLevel serverLevel ? get(serverLevel) : null;
    }

}
