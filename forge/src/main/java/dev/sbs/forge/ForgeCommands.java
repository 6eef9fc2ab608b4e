/*
 * Registers the sidebar style commands on a Brigadier dispatcher and carries out their actions.
 * register builds two literal trees whose nodes are gated by platform permission checks, and every
 * style argument shares one suggestion provider that filters the configured styles by what the
 * source may see. The switch handlers check that the style exists, store its id through the
 * platform, and then have any live SidebarHolder reapply it. reload re-reads the config through
 * SidebarMod and reapplies the stored style on every holder. Replies are rendered from configured
 * markup through ForgeText.
 */
package dev.sbs.forge;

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
 * The {@code /styledsidebars} command tree for Forge. The full tree is registered under
 * {@code /styledsidebars}; a leaner {@code /sidebar} performs the same {@code switch} action.
 * Permission nodes are evaluated through the platform's {@code hasNode}.
 */
public final class ForgeCommands {

    private ForgeCommands() {}

    /** Builds the command tree onto the dispatcher. */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The last argument to hasNode is passed per node: "main" and "switch" pass true, while
        // "switch/others" and "reload" pass false and also need hasLevel 2 and 3.
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.m_82127_("styledsidebars")
                .requires(s -> Platforms.get().hasNode(s, "main", true))
                .executes(ForgeCommands::about)
                .then(Commands.m_82127_("switch")
                        .requires(s -> Platforms.get().hasNode(s, "switch", true))
                        .then(styleArgument(ForgeCommands::switchOwn)))
                .then(Commands.m_82127_("switchothers")
                        .requires(s -> Platforms.get().hasNode(s, "switch/others", false)
                                && Platforms.get().hasLevel(s, 2))
                        .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                                .then(styleArgument(ForgeCommands::switchOthers))))
                .then(Commands.m_82127_("reload")
                        .requires(s -> Platforms.get().hasNode(s, "reload", false)
                                && Platforms.get().hasLevel(s, 3))
                        .executes(ForgeCommands::reload));

        dispatcher.register(root);

        // This tree has no executes of its own, so a bare /sidebar with no style word runs
        // nothing.
        dispatcher.register(Commands.m_82127_("sidebar")
                .requires(s -> Platforms.get().hasNode(s, "switch", true))
                .then(styleArgument(ForgeCommands::switchOwn)));
    }

    /**
     * Matches the run signature of Brigadier's Command, so handler::run can be handed to executes.
     */
    private interface Handler {
        int run(CommandContext<CommandSourceStack> context) throws CommandSyntaxException;
    }

    /**
     * Builds a new "style" argument on each call; word() reads one unquoted word, so a style id is
     * typed as a single token.
     */
    private static RequiredArgumentBuilder<CommandSourceStack, String> styleArgument(Handler handler) {
        return Commands.m_82129_("style", StringArgumentType.word())
                .suggests(SUGGESTIONS)
                .executes(handler::run);
    }

    /** Tab completion lists styles the source can see (permission-aware). */
    private static final SuggestionProvider<CommandSourceStack> SUGGESTIONS = (context, builder) -> {
        // Matching is a case-insensitive substring test, not a prefix test: typing "AG" suggests
        // "pages".
        String remaining = builder.getRemaining().toLowerCase(Locale.ROOT);
        ForgePlayerView viewer = ForgePlayerView.of(context.getSource());
        for (Style style : ConfigManager.styles()) {
            if (style.id.toLowerCase(Locale.ROOT).contains(remaining) && style.visibleTo(viewer)) {
                builder.suggest(style.id);
            }
        }
        return builder.buildFuture();
    };

    private static int about(CommandContext<CommandSourceStack> context) {
        // A player source gets the full about lines, and any other source gets the console lines;
        // the command returns 1 either way.
        Component[] about = context.getSource().m_81373_() instanceof ServerPlayer
                ? ModInfo.aboutFull() : ModInfo.aboutConsole();
        for (Component line : about) {
            context.getSource().m_288197_(() -> line, false);
        }
        return 1;
    }

    private static int reload(CommandContext<CommandSourceStack> context) {
        // When the reload fails, the error is sent, 0 is returned and the live sidebars are left
        // as they were.
        if (!SidebarMod.reload()) {
            context.getSource().m_81352_(
                    Component.m_237113_("An error occurred while reloading the config!")
                            .m_130940_(ChatFormatting.RED));
            return 0;
        }
        context.getSource().m_288197_(() -> Component.m_237113_("Reloaded config!"), false);

        // Reapply the (possibly changed) stored style to every live sidebar.
        for (SidebarHolder holder : SidebarHolder.all()) {
            holder.applyStoredStyle();
        }
        return 1;
    }

    private static int switchOwn(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        String styleId = context.getArgument("style", String.class);

        // A null player means the source is not a player; this is checked before the style, so
        // such a source never gets the unknown-style reply.
        ServerPlayer player = source.m_230896_();
        if (player == null) {
            source.m_288197_(() -> Component.m_237113_("Only players can use this command!"), false);
            return 0;
        }

        if (!ConfigManager.styleExists(styleId)) {
            source.m_288197_(() -> unknown(), false);
            return 0;
        }
        Style style = ConfigManager.style(styleId);
        ForgePlayerView view = new ForgePlayerView(player);
        // A style the player may not see gets the same reply as a missing one, so the reply cannot
        // tell the two apart.
        if (!style.visibleTo(view)) {
            source.m_288197_(() -> unknown(), false);
            return 0;
        }

        // The id is stored even for a player with no live holder; a holder, if present, is then
        // told to reapply.
        Platforms.get().storeStyle(player.m_20148_(), styleId);
        SidebarHolder holder = SidebarHolder.get(player);
        if (holder != null) holder.applyStoredStyle();
        // The reply fills ${style} with the display name; with the default switchMsg and a style
        // shown as "Pages", it reads "Your sidebar is now Pages!" in green and gold.
        source.m_288197_(() -> switchMessage(player, style), false);
        return 1;
    }

    private static int switchOthers(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        String styleId = context.getArgument("style", String.class);
        // If the targets cannot be resolved, the CommandSyntaxException is thrown straight out of
        // the handler.
        Collection<ServerPlayer> targets = EntityArgument.m_91477_(context, "targets");

        if (!ConfigManager.styleExists(styleId)) {
            source.m_288197_(() -> unknown(), false);
            return 0;
        }
        Style style = ConfigManager.style(styleId);

        for (ServerPlayer target : targets) {
            Platforms.get().storeStyle(target.m_20148_(), styleId);
            SidebarHolder holder = SidebarHolder.get(target);
            // A target who may not see the style gets null on the live sidebar, yet the id is
            // still stored for them.
            if (holder != null) holder.applyStoredStyle();
        }

        // This reply is fixed text with the plain display name, not the configured markup, and 2
        // is returned whatever the number of targets.
        source.m_288197_(() -> Component.m_237113_("Changed the sidebar of the targets to " + style.displayName()), false);
        return 2;
    }

    private static Component unknown() {
        // NO_PLACEHOLDERS is used, so no player values are filled into the unknown-style markup.
        return ForgeText.renderer(TextRenderer.NO_PLACEHOLDERS).render(ConfigManager.unknownStyle());
    }

    private static Component switchMessage(ServerPlayer player, Style style) {
        TextRenderer<Component> renderer = ForgeText.renderer(placeholderResolver(player))
                .withDynamic(Map.of("style", StyledText.plain(style.displayName())));
        return renderer.render(ConfigManager.switchMessage());
    }

    /** Builds the placeholder resolver for a viewer. */
    static TextRenderer.Placeholders placeholderResolver(ServerPlayer player) {
        // Each call wraps the player in a new ForgePlayerView.
        return new TextPlaceholderView(new ForgePlayerView(player));
    }
}
