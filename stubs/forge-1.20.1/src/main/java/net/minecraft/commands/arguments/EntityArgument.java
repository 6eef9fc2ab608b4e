// Stand-in for Minecraft 1.20.1, served by no registry here: the players argument (by SRG names).
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

/** Reads a player name or {@code @a}; the players are found when the command runs. */
public final class EntityArgument implements ArgumentType<String> {

    private EntityArgument() {
    }

    /** players(). */
    public static EntityArgument m_91470_() {
        return new EntityArgument();
    }

    /** getPlayers(context, name): the online players the argument names; none is an error. */
    public static Collection<ServerPlayer> m_91477_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String selector = context.getArgument(name, String.class);
        Map<String, ServerPlayer> online = context.getSource().getServer().players();
        List<ServerPlayer> found = selector.equals("@a") ? List.copyOf(online.values()) : Stream.ofNullable(online.get(selector)).toList();
        if (found.isEmpty()) throw new CommandSyntaxException("No player was found");
        return found;
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        String selector = reader.readUnquotedString();
        if (selector.isEmpty()) throw new CommandSyntaxException("Expected a player name or @a");
        if (selector.startsWith("@") && !selector.equals("@a")) throw new CommandSyntaxException("Unknown selector type '" + selector + "'");
        return selector;
    }

}
