/*
 * Supplies Minecraft Components to the shared TextRenderer, which does the parsing and calls back
 * into empty, literal, styled, concat and plainLength. It is a stateless singleton reached through
 * INSTANCE or renderer(). toStyle() maps a core TextStyle onto a Minecraft Style, setting only the
 * fields the TextStyle gives, and builds hover and click events from the TextStyle's string data.
 */
package dev.sbs.forge;

import dev.sbs.core.text.TextRenderer;
import dev.sbs.core.text.TextStyle;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Builds {@link Component}s for the shared {@link TextRenderer}.
 *
 * <p>Color resolution, placeholder substitution, and parsing all live in {@link TextRenderer}'s
 * shared pipeline; this sink only supplies components.</p>
 */
public final class ForgeText implements TextRenderer.Sink<Component> {

    /**
     * The class has no instance fields, so one shared instance serves all renderers.
     */
    public static final ForgeText INSTANCE = new ForgeText();

    private ForgeText() {}

    /** A renderer using this sink, wired with {@code placeholders}. */
    public static TextRenderer<Component> renderer(TextRenderer.Placeholders placeholders) {
        // Each call creates a new renderer with the given placeholders and an empty immutable map.
        return new TextRenderer<>(INSTANCE, placeholders, Map.of());
    }

    @Override public Component empty() { return Component.m_237119_(); }

    @Override
    public Component literal(String text) { return Component.m_237113_(text); }

    @Override
    public Component styled(Component component, TextStyle style) {
        // A component that is already mutable is restyled directly, with no new object made first,
        // so the caller's object is the one changed; other components go through m_6881_ first.
        MutableComponent base = component instanceof MutableComponent mutable ? mutable : component.m_6881_();
        return base.m_6270_(toStyle(style));
    }

    @Override
    public Component concat(List<Component> parts) {
        // Starts from an empty component and appends each part in list order; an empty list gives
        // an empty component.
        MutableComponent result = Component.m_237119_();
        for (Component part : parts) result.m_7220_(part);
        return result;
    }

    /**
     * Counts UTF-16 characters of the plain string, so styling adds nothing to the length used for
     * padding.
     */
    @Override public int plainLength(Component component) { return component.getString().length(); }

    // -- style -------------------------------------------------------------------------------

    public static Style toStyle(TextStyle style) {
        // Starts from Style.f_131099_; each non-null TextStyle field is applied and its result
        // reassigned, while null fields leave that attribute unset.
        Style result = Style.f_131099_;

        if (style.color() != null) result = result.m_131148_(TextColor.m_131266_(style.color()));
        if (style.bold() != null) result = result.m_131136_(style.bold());
        if (style.italic() != null) result = result.m_131155_(style.italic());
        if (style.underlined() != null) result = result.m_131162_(style.underlined());
        if (style.strikethrough() != null) result = result.m_178522_(style.strikethrough());
        if (style.obfuscated() != null) result = result.m_178524_(style.obfuscated());
        if (style.hover() != null) result = result.m_131144_(hover(style.hover()));

        if (style.click() != null) {
            // Lower-cased with Locale.ROOT, so "OPEN_URL" matches as "open_url" whatever the
            // default locale; an unrecognised name gives null and the click is dropped.
            ClickEvent.Action action = ClickEvent.Action.m_130645_(style.click().action().toLowerCase(Locale.ROOT));
            if (action != null) result = result.m_131142_(new ClickEvent(action, style.click().value()));
        }

        return result;
    }

    private static HoverEvent hover(TextStyle.HoverData data) {
        // Only the exact, case-sensitive kind "show_item" shows an item; every other kind shows
        // the value as plain text.
        if (data.kind().equals("show_item")) {
            return new HoverEvent(HoverEvent.Action.f_130832_, new HoverEvent.ItemStackInfo(parseItem(data.value())));
        }
        return new HoverEvent(HoverEvent.Action.f_130831_, Component.m_237113_(data.value()));
    }

    /** Parses an item id such as {@code minecraft:diamond_sword}; invalid or unknown ids give an empty stack. */
    private static ItemStack parseItem(String value) {
        ResourceLocation id = ResourceLocation.m_135820_(value);
        // Covers both an id that fails to parse and one absent from the item registry.
        if (id == null || !BuiltInRegistries.f_257033_.m_7804_(id)) return ItemStack.f_41583_;
        return new ItemStack(BuiltInRegistries.f_257033_.m_7745_(id));
    }

    /** A literal colored with a vanilla {@link ChatFormatting}. */
    public static Component literal(String text, ChatFormatting color) {
        // Separate from the instance literal(String): a static helper that adds a ChatFormatting
        // color.
        return Component.m_237113_(text).m_130940_(color);
    }

}
