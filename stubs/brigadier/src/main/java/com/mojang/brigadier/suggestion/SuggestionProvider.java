// Stand-in for Mojang's Brigadier, which no registry here serves: an argument's completions.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.concurrent.CompletableFuture;

/** Lists completions for an argument being typed. */
@FunctionalInterface
public interface SuggestionProvider<S> {

    CompletableFuture<Suggestions> getSuggestions(CommandContext<S> context, SuggestionsBuilder builder) throws CommandSyntaxException;

}
