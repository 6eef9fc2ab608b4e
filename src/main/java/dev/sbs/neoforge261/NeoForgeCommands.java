/*
 * Builds the Brigadier command tree for Styled Sidebars and carries out its branches. Each literal
 * has a requires gate that uses the platform's permission-node lookup, and the cross-player and
 * reload branches add a minimum op level on top. The switch branch and the /sidebar shortcut share
 * one style argument builder, which attaches tab completion and a handler. Handlers check the
 * style id against the config and refuse styles the player may not see. They then set the style on
 * any live sidebar holder and store the choice through the platform, so a reload can apply it
 * again.
 */
package dev.sbs.neoforge261;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import dev.sbs.core.Platforms;
import dev.sbs.core.SidebarMod;
import dev.sbs.core.config.ConfigManager;
import dev.sbs.core.config.Style;
import dev.sbs.core.placeholder.TextPlaceholderView;
import dev.sbs.core.text.StyledText;
import dev.sbs.core.text.TextRenderer;

import java.util.Locale;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/*
 * The Styled Sidebars command tree, on Brigadier against the modern
 * resource-based permission API: /styledsidebars with switch, switchothers
 * and reload branches, plus /sidebar as a shortcut for switch.
 */
public final class NeoForgeCommands {

    private NeoForgeCommands() { }

    /**
     * Registers the commands against the dispatcher.
     *
     * @param dispatcher the command dispatcher to register the command with
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The main and switch nodes pass true as the node default, while switchothers and reload
        // pass false and also need op level 2 and 3. A source whose node cannot be resolved keeps
        // the everyday commands but not the privileged ones.
        dispatcher.register(
                Commands.literal("styledsidebars")
                        .requires(source -> Platforms.get().hasNode(source, "main", true))
                        .executes(NeoForgeCommands::about)
                        .then(Commands.literal("switch")
                                .requires(source -> Platforms.get().hasNode(source, "switch", true))
                                .then(styleArgument(NeoForgeCommands::switchOwn)))
                        .then(Commands.literal("switchothers")
                                .requires(source -> Platforms.get().hasNode(source, "switch/others", false)
                                        && Platforms.get().hasLevel(source, 2))
                                .then(Commands.argument("targets", EntityArgument.players())
                                        .then(styleArgument(NeoForgeCommands::switchOthers))))
                        .then(Commands.literal("reload")
                                .requires(source -> Platforms.get().hasNode(source, "reload", false)
                                        && Platforms.get().hasLevel(source, 3))
                                .executes(NeoForgeCommands::reload))
        );
        // Uses the same gate and argument builder as the switch branch, so /sidebar <style>
        // behaves exactly like /styledsidebars switch <style>.
        dispatcher.register(
                Commands.literal("sidebar")
                        .requires(source -> Platforms.get().hasNode(source, "switch", true))
                        .then(styleArgument(NeoForgeCommands::switchOwn))
        );
    }

    /**
     * The argument is a single word, so a style id containing a space cannot be typed here. Both
     * switch paths share this builder, so their completion and execution stay the same.
     */
    private static RequiredArgumentBuilder<CommandSourceStack, String> styleArgument(Handler handler) {
        return Commands.argument("style", StringArgumentType.word())
                .suggests(SUGGESTIONS)
                .executes(handler::run);
    }

    /**
     * Suggests style ids whose lowercase form contains the typed text anywhere, not only at the
     * start, and keeps only styles visible to the sender. For example, typing "bar" offers both
     * "sidebar" and "barebones".
     */
    private static final SuggestionProvider<CommandSourceStack> SUGGESTIONS = (context, builder) -> {
        String remaining = builder.getRemaining().toLowerCase(Locale.ROOT);
        // For a console source this view is null, and it is passed to visibleTo as it is.
        NeoForgePlayerView viewer = NeoForgePlayerView.of(context.getSource());
        for (Style style : ConfigManager.styles()) {
            if (style.id.toLowerCase(Locale.ROOT).contains(remaining) && style.visibleTo(viewer))
                builder.suggest(style.id);
        }
        return builder.buildFuture();
    };

    private static int about(CommandContext<CommandSourceStack> context) {
        // Players get the icon-and-column layout and every other source gets the plain console
        // lines. Both arrays stay empty until the about text has been built.
        Component[] lines = context.getSource().getEntity() instanceof ServerPlayer
                ? NeoForgeModInfo.aboutFull()
                : NeoForgeModInfo.aboutConsole();
        for (Component line : lines)
            context.getSource().sendSuccess(() -> line, false);
        return 1;
    }

    private static int reload(CommandContext<CommandSourceStack> context) {
        // On a failed reload the method stops here, so sidebars keep the styles they already had.
        if (!SidebarMod.reload()) {
            context.getSource().sendFailure(Component.<String>literal("An error occurred while reloading the config!")
                    .withStyle(ChatFormatting.RED));
            return 0;
        }
        context.getSource().sendSuccess(() -> Component.<String>literal("Reloaded config!"), false);
        // Re-apply each holder's stored style against the reloaded config.
        for (NeoForgeSidebarHolder holder : NeoForgeSidebarHolder.all())
            holder.applyStoredStyle();
        return 1;
    }

    /**
     * The checks run in order: the sender must be a player, the id must exist, and the style must
     * be visible. Nothing is changed or stored until all three pass.
     */
    private static int switchOwn(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        String styleId = StringArgumentType.getString(context, "style");
        ServerPlayer player = source.getPlayer();
        if (player == null) {
            source.sendSuccess(() -> Component.<String>literal("Only players can use this command!"), false);
            return 0;
        }
        if (!ConfigManager.styleExists(styleId)) {
            source.sendSuccess(NeoForgeCommands::unknown, false);
            return 0;
        }
        Style style = ConfigManager.style(styleId);
        NeoForgePlayerView view = new NeoForgePlayerView(player);
        if (!style.visibleTo(view)) {
            source.sendSuccess(NeoForgeCommands::unknown, false); // no hinting at hidden styles
            return 0;
        }
        // A player with no holder yet still has the choice stored below, so it can be applied once
        // a sidebar exists.
        NeoForgeSidebarHolder holder = NeoForgeSidebarHolder.get(player);
        if (holder != null)
            holder.sidebar().setStyle(style);
        // Stores the id keyed by UUID rather than the Style object, so a later reload looks it up
        // in the fresh config.
        Platforms.get().storeStyle(player.getUUID(), styleId);
        source.sendSuccess(() -> switchMessage(player, style), false);
        return 1;
    }

    /**
     * Unlike switchOwn, visibility is judged for each target. A target who may not see the style
     * gets a null style on its sidebar, but the id is still stored for every target.
     */
    private static int switchOthers(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        String styleId = StringArgumentType.getString(context, "style");
        var targets = EntityArgument.getPlayers(context, "targets");
        if (!ConfigManager.styleExists(styleId)) {
            source.sendSuccess(NeoForgeCommands::unknown, false);
            return 0;
        }
        Style style = ConfigManager.style(styleId);
        for (ServerPlayer target : targets) {
            NeoForgePlayerView view = new NeoForgePlayerView(target);
            NeoForgeSidebarHolder holder = NeoForgeSidebarHolder.get(target);
            if (holder != null)
                holder.sidebar().setStyle(style.visibleTo(view) ? style : null);
            Platforms.get().storeStyle(target.getUUID(), styleId);
        }
        // The confirmation goes only to the sender and names the style, not the targets.
        source.sendSuccess(() -> Component.<String>literal(
                "Changed the sidebar of the targets to " + style.displayName()), false);
        return 2;
    }

    /**
     * Rendered without placeholders because there is no player context. The same message is used
     * for nonexistent and hidden ids, so the two cases look alike.
     */
    private static Component unknown() {
        return NeoForgeText.renderer(TextRenderer.NO_PLACEHOLDERS).render(ConfigManager.unknownStyle());
    }

    /**
     * Renders the config's switch message with the player's placeholders, plus one dynamic "style"
     * entry holding the style's display name as plain text.
     */
    private static Component switchMessage(ServerPlayer player, Style style) {
        TextRenderer<Component> renderer = NeoForgeText.renderer(placeholderResolver(player))
                .withDynamic(Map.of("style", StyledText.plain(style.displayName())));
        return renderer.render(ConfigManager.switchMessage());
    }

    static TextRenderer.Placeholders placeholderResolver(ServerPlayer player) {
        return new TextPlaceholderView(new NeoForgePlayerView(player));
    }

    /**
     * Has the same shape as Brigadier's command, including the checked exception, so handlers can
     * be passed into styleArgument as method references.
     */
    private interface Handler {
        int run(CommandContext<CommandSourceStack> context) throws CommandSyntaxException;
    }

}
