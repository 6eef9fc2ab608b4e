package dev.sbs.core.placeholder;

import dev.sbs.core.text.StyledText;
import dev.sbs.core.text.TextRenderer;

/**
 * A placeholder context for one player, implementing {@link TextRenderer.Placeholders}.
 *
 * <p>{@link #resolve} delegates to the {@link Placeholders} registry. {@link #resolveText}
 * resolves to a {@link StyledText}, wrapping other values as plain text and a {@code null}
 * result as empty text.
 */
public final class TextPlaceholderView implements TextRenderer.Placeholders {

    private final PlayerView player;

    /** @param player the player placeholders are resolved against */
    public TextPlaceholderView(PlayerView player) {
        // May be null. Player-bound built-ins then resolve to null, which renders as empty text.
        this.player = player;
    }

    @Override
    public Object resolve(String id, String param) {
        return Placeholders.resolve(id, param, this.player);
    }

    /**
     * Resolves {@code id} to styled text: a {@link StyledText} result is used as-is, any other
     * value becomes plain text of its {@code toString()}, and {@code null} becomes empty text.
     */
    public StyledText resolveText(String id, String param) {
        Object value = resolve(id, param);
        if (value instanceof StyledText styled) return styled;
        // An unregistered id and a null result both become empty text here, so the two cannot be
        // told apart.
        return StyledText.plain(value == null ? "" : value.toString());
    }

}
