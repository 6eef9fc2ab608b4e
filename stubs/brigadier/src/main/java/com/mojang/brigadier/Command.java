// Stand-in for Mojang's Brigadier, which no registry here serves: the body a command node runs.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** What a command node runs; its result is handed back by {@link CommandDispatcher#execute}. */
@FunctionalInterface
public interface Command<S> {

    int run(CommandContext<S> context) throws CommandSyntaxException;

}
