package dev.sbs.neoforge121;

import dev.sbs.core.text.TextRenderer;
import dev.sbs.core.text.TextStyle;

import java.util.List;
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
 * The {@link TextRenderer.Sink} building Minecraft's {@link Component} tree, with its
 * {@link TextStyle} records translated to {@link Style}: colour, bold, italic, underline,
 * strikethrough, obfuscation, hover (text or item stack) and click.
 */
public final class NeoForgeText implements TextRenderer.Sink<Component> {

    /**
     * Stateless, so one shared sink serves every renderer.
     */
    public static final NeoForgeText INSTANCE = new NeoForgeText();

    private NeoForgeText() { }

    /** Builds a renderer over the given placeholder view. */
    public static TextRenderer<Component> renderer(TextRenderer.Placeholders placeholders) {
        // Each renderer has its own placeholder view and no extra map entries.
        return new TextRenderer<>(INSTANCE, placeholders, Map.of());
    }

    @Override
    public Component empty() {
        return Component.empty();
    }

    @Override
    public Component literal(String text) {
        return Component.literal(text);
    }

    @Override
    public Component styled(Component component, TextStyle style) {
        // The whole style is replaced, not merged with any style the component already had.
        Style target = toStyle(style);

        // Mutable components are styled in place; anything else is styled through a copy.
        return component instanceof MutableComponent mutable ? mutable.setStyle(target) : component.copy().setStyle(target);
    }

    @Override
    public Component concat(List<Component> parts) {
        // A fresh empty root, so the parts become its siblings in list order.
        MutableComponent out = Component.empty();
        for (Component part : parts) out.append(part);
        return out;
    }

    @Override
    public int plainLength(Component component) {
        // Counts UTF-16 chars of the flattened text, siblings included. Styling adds nothing to
        // the length.
        return component.getString().length();
    }

    public static Style toStyle(TextStyle style) {
        // A null field leaves that property unset, so it is inherited from the parent. An explicit
        // false overrides the parent.
        Style out = Style.EMPTY;

        if (style.color() != null) out = out.withColor(TextColor.fromRgb(style.color()));
        if (style.bold() != null) out = out.withBold(style.bold());
        if (style.italic() != null) out = out.withItalic(style.italic());
        if (style.underlined() != null) out = out.withUnderlined(style.underlined());
        if (style.strikethrough() != null) out = out.withStrikethrough(style.strikethrough());
        if (style.obfuscated() != null) out = out.withObfuscated(style.obfuscated());

        if (style.hover() != null) out = out.withHoverEvent(hover(style.hover()));

        if (style.click() != null) {
            ClickEvent.Action action = clickAction(style.click().action());
            // An unknown or disallowed action drops only the click. The rest of the style is kept.
            if (action != null) out = out.withClickEvent(new ClickEvent(action, style.click().value()));
        }

        return out;
    }

    /**
     * The vanilla click action for a serialized name, or {@code null} when none matches or the
     * action isn't allowed from the server.
     */
    public static ClickEvent.Action clickAction(String name) {
        for (ClickEvent.Action action : ClickEvent.Action.values()) {
            // Matches case-insensitively, so "OPEN_URL" finds open_url.
            if (action.getSerializedName().equalsIgnoreCase(name) && action.isAllowedFromServer()) return action;
        }

        return null;
    }

    private static HoverEvent hover(TextStyle.HoverData data) {
        // Any other kind becomes a text hover showing the value literally, unparsed. An item hover
        // whose id names no item is dropped: the client can't be sent an empty stack.
        if (data.kind().equals("show_item")) {
            ItemStack stack = parseItem(data.value());
            return stack.isEmpty() ? null : new HoverEvent(HoverEvent.Action.SHOW_ITEM, new HoverEvent.ItemStackInfo(stack));
        }

        return new HoverEvent(HoverEvent.Action.SHOW_TEXT, Component.literal(data.value()));
    }

    /** The item stack for a namespaced id, or an empty stack when the id doesn't resolve. */
    private static ItemStack parseItem(String value) {
        // Null for a malformed id. An id without a namespace defaults to minecraft, so "diamond"
        // becomes minecraft:diamond.
        ResourceLocation id = ResourceLocation.tryParse(value);

        if (id != null && BuiltInRegistries.ITEM.containsKey(id))
            return new ItemStack(BuiltInRegistries.ITEM.get(id));

        return ItemStack.EMPTY;
    }

    /** A literal component in the given formatting. */
    public static Component literal(String text, ChatFormatting color) {
        return Component.literal(text).withStyle(color);
    }

}
