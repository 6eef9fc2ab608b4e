// Stand-in for Minecraft 1.21.1, served by no registry here: the player argument.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;

/** A players argument: a player's name, or {@code @a} for every online player, found when the command runs. */
public final class EntityArgument implements ArgumentType<String> {

    private EntityArgument() {
    }

    public static EntityArgument players() {
        return new EntityArgument();
    }

    /** The online players the argument names; none found is an error. */
    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String selector = context.getArgument(name, String.class);
        PlayerList list = context.getSource().getServer().getPlayerList();
        ServerPlayer named = list.getPlayerByName(selector);
        List<ServerPlayer> players = selector.equals("@a") ? List.copyOf(list.getPlayers()) : named == null ? List.of() : List.of(named);
        if (players.isEmpty()) throw new CommandSyntaxException("No player was found");
        return players;
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        String word = reader.readUnquotedString();
        if (word.startsWith("@") && !word.equals("@a")) throw new CommandSyntaxException("Unknown selector type '" + word + "'");
        if (word.isEmpty()) throw new CommandSyntaxException("Invalid name or UUID");
        return word;
    }

}
