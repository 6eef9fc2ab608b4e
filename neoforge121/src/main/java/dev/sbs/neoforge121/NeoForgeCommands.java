/*
 * Registers the Brigadier commands that let a player pick a sidebar style, let operators assign a
 * style to other players, reload the config and show an about block. Every branch that takes a
 * style uses one string argument built by styleArgument. Its tab completion filters the configured
 * styles by what the source may see. The switch handlers check the id through ConfigManager,
 * persist it with the platform's storeStyle, then ask any live NeoForgeSidebarHolder to reapply
 * it. Replies are rendered from configured text by NeoForgeText renderers.
 */
package dev.sbs.neoforge121;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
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

import java.util.Collection;
import java.util.Locale;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * The {@code /styledsidebars} command tree for NeoForge. The full tree is registered
 * under {@code /styledsidebars}; a leaner {@code /sidebar} performs the same
 * {@code switch} action. Permission nodes are evaluated through the platform's
 * {@code hasNode}.
 */
public final class NeoForgeCommands {

    private NeoForgeCommands() {
    }

    /** Builds the command tree onto the dispatcher. */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Each requires runs before a branch is suggested or executed. The root needs the "main"
        // node, which defaults to granted. switchothers needs the "switch/others" node plus op
        // level 2, and reload needs "reload" plus op level 3. A bare /styledsidebars runs the
        // about handler.
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.literal("styledsidebars")
            .requires(s -> Platforms.get().hasNode(s, "main", true))
            .executes(NeoForgeCommands::about)
            .then(Commands.literal("switch")
                .requires(s -> Platforms.get().hasNode(s, "switch", true))
                .then(styleArgument(NeoForgeCommands::switchOwn)))
            .then(Commands.literal("switchothers")
                .requires(s -> Platforms.get().hasNode(s, "switch/others", false)
                    && Platforms.get().hasLevel(s, 2))
                .then(Commands.argument("targets", EntityArgument.players())
                    .then(styleArgument(NeoForgeCommands::switchOthers))))
            .then(Commands.literal("reload")
                .requires(s -> Platforms.get().hasNode(s, "reload", false)
                    && Platforms.get().hasLevel(s, 3))
                .executes(NeoForgeCommands::reload));

        dispatcher.register(root);

        // The /sidebar alias is a separate literal, not a redirect, so it offers only the style
        // argument under the same switch check, with no about, reload or switchothers branch.
        dispatcher.register(Commands.literal("sidebar")
            .requires(s -> Platforms.get().hasNode(s, "switch", true))
            .then(styleArgument(NeoForgeCommands::switchOwn)));
    }

    /**
     * Matches Brigadier's Command signature, so handlers that throw CommandSyntaxException can be
     * passed as method references and adapted through handler::run.
     */
    private interface Handler {
        int run(CommandContext<CommandSourceStack> context) throws CommandSyntaxException;
    }

    /**
     * word() accepts one unquoted token of letters, digits and _ - . +, so a style id containing
     * other characters cannot be typed here.
     */
    private static RequiredArgumentBuilder<CommandSourceStack, String> styleArgument(Handler handler) {
        return Commands.argument("style", StringArgumentType.word())
            .suggests(SUGGESTIONS)
            .executes(handler::run);
    }

    /** Tab completion lists styles the source can see (permission-aware). */
    private static final SuggestionProvider<CommandSourceStack> SUGGESTIONS = (context, builder) -> {
        // Matching is a case-insensitive substring test, not a prefix test: typing "ARK" suggests
        // an id such as "dark".
        String remaining = builder.getRemaining().toLowerCase(Locale.ROOT);
        // A console source yields a null viewer, which is passed to visibleTo unchanged.
        NeoForgePlayerView viewer = NeoForgePlayerView.of(context.getSource());
        for (Style style : ConfigManager.styles()) {
            if (style.id.toLowerCase(Locale.ROOT).contains(remaining) && style.visibleTo(viewer)) {
                builder.suggest(style.id);
            }
        }
        return builder.buildFuture();
    };

    private static int about(CommandContext<CommandSourceStack> context) {
        // Only a source whose entity is a ServerPlayer gets the block-art icon lines; console and
        // other sources get the text-only block.
        Component[] about = context.getSource().getEntity() instanceof ServerPlayer
            ? NeoForgeModInfo.aboutFull() : NeoForgeModInfo.aboutConsole();
        for (Component line : about) {
            context.getSource().sendSuccess(() -> line, false);
        }
        return 1;
    }

    private static int reload(CommandContext<CommandSourceStack> context) {
        // On a failed reload the handler returns 0 and skips reapplying styles.
        if (!SidebarMod.reload()) {
            context.getSource().sendFailure(
                Component.literal("An error occurred while reloading the config!")
                    .withStyle(ChatFormatting.RED));
            return 0;
        }
        context.getSource().sendSuccess(() -> Component.literal("Reloaded config!"), false);

        // Reapply the (possibly changed) stored style to every live sidebar.
        for (NeoForgeSidebarHolder holder : NeoForgeSidebarHolder.all()) {
            holder.applyStoredStyle();
        }
        return 1;
    }

    private static int switchOwn(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        String styleId = context.getArgument("style", String.class);

        // Non-player sources get a null player and stop here with result 0.
        ServerPlayer player = source.getPlayer();
        if (player == null) {
            source.sendSuccess(() -> Component.literal("Only players can use this command!"), false);
            return 0;
        }

        // A missing id and a style the player may not see produce the same unknown-style reply, so
        // hidden styles cannot be found by guessing ids.
        if (!ConfigManager.styleExists(styleId)) {
            source.sendSuccess(() -> unknown(), false);
            return 0;
        }
        Style style = ConfigManager.style(styleId);
        NeoForgePlayerView view = new NeoForgePlayerView(player);
        if (!style.visibleTo(view)) {
            source.sendSuccess(() -> unknown(), false);
            return 0;
        }

        // The id is stored before any holder is reapplied, and it is stored even when the player
        // has no live holder.
        Platforms.get().storeStyle(player.getUUID(), styleId);
        NeoForgeSidebarHolder holder = NeoForgeSidebarHolder.get(player);
        if (holder != null) holder.applyStoredStyle();
        source.sendSuccess(() -> switchMessage(player, style), false);
        return 1;
    }

    private static int switchOthers(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        String styleId = context.getArgument("style", String.class);
        // Targets are resolved before the style is checked, so a selector error is thrown ahead of
        // any unknown-style reply.
        Collection<ServerPlayer> targets = EntityArgument.getPlayers(context, "targets");

        // Unlike switchOwn, only existence is checked here; visibility is not tested for the
        // sender.
        if (!ConfigManager.styleExists(styleId)) {
            source.sendSuccess(() -> unknown(), false);
            return 0;
        }
        Style style = ConfigManager.style(styleId);

        for (ServerPlayer target : targets) {
            Platforms.get().storeStyle(target.getUUID(), styleId);
            NeoForgeSidebarHolder holder = NeoForgeSidebarHolder.get(target);
            // A target who may not see the style gets null on the live sidebar, yet the id is
            // still stored for them.
            if (holder != null) holder.applyStoredStyle();
        }

        // The reply names only the style, not the targets, and the result is 2 however many
        // players were changed.
        source.sendSuccess(() -> Component.literal("Changed the sidebar of the targets to " + style.displayName()), false);
        return 2;
    }

    private static Component unknown() {
        // The unknown-style text is rendered with no player context, using the renderer's
        // no-placeholder mode.
        return NeoForgeText.renderer(TextRenderer.NO_PLACEHOLDERS).render(ConfigManager.unknownStyle());
    }

    private static Component switchMessage(ServerPlayer player, Style style) {
        // Player placeholders come from placeholderResolver, and the dynamic key "style" is bound
        // to the style's plain display name for use in the configured switch message.
        TextRenderer<Component> renderer = NeoForgeText.renderer(placeholderResolver(player))
            .withDynamic(Map.of("style", StyledText.plain(style.displayName())));
        return renderer.render(ConfigManager.switchMessage());
    }

    /** Builds the placeholder resolver for a viewer. */
    static TextRenderer.Placeholders placeholderResolver(ServerPlayer player) {
        return new TextPlaceholderView(new NeoForgePlayerView(player));
    }
}
