package dev.sbs.forge;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Persists which sidebar style each player picked in a {@link SavedData} file. The chosen style is
 * stored as an id string.
 */
public final class StyleStorage extends SavedData {

    /**
     * The saved file is looked up by this name, so changing it leaves earlier choices unread.
     */
    private static final String NAME = "styledsidebars_styles";

    /**
     * Player UUID to style id. The id is not checked against the config here.
     */
    private final Map<UUID, String> styles = new HashMap<>();

    public static StyleStorage get(ServerLevel level) {
        return level.m_8895_().m_164861_(StyleStorage::load, StyleStorage::new, NAME);
    }

    private static StyleStorage load(CompoundTag tag) {
        StyleStorage storage = new StyleStorage();
        CompoundTag entries = tag.m_128469_("styles");
        // Keys are UUID strings written by m_7176_.
        for (String key : entries.m_128431_()) {
            try {
                storage.styles.put(UUID.fromString(key), entries.m_128461_(key));
            } catch (IllegalArgumentException ignored) {
                // skip a malformed key rather than lose the whole file
            }
        }

        return storage;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        CompoundTag entries = new CompoundTag();
        this.styles.forEach((uuid, style) -> entries.m_128359_(uuid.toString(), style));
        tag.m_128365_("styles", entries);
        return tag;
    }

    /** The id of the style the player picked, if any. */
    public Optional<String> style(UUID uuid) {
        return Optional.ofNullable(this.styles.get(uuid));
    }

    public void setStyle(UUID uuid, String style) {
        this.styles.put(uuid, style);
        // Always flagged, even when the id is unchanged.
        this.m_77762_();
    }

    public void clearStyle(UUID uuid) {
        // Flagged only when an entry was actually removed.
        if (this.styles.remove(uuid) != null) {
            this.m_77762_();
        }
    }

    /** The storage for a level, or {@code null} when it is not a server level. */
    public static StyleStorage of(Level level) {
        // Callers must handle null, for example for a non-server level.
        return level instanceof ServerLevel serverLevel ? get(serverLevel) : null;
    }
}
