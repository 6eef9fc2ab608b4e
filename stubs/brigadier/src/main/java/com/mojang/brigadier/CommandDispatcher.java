// Stand-in for Mojang's Brigadier, which no registry here serves: the command tree's root, which
// runs a typed command and completes a partial one.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * Holds the registered literal trees. A typed command is walked word by word: a literal matches
 * its name, an argument parses its type, and a node whose requirement fails for the source is not
 * there.
 */
public final class CommandDispatcher<S> {

    private final List<ArgumentBuilder<S, ?>> root = new ArrayList<>();

    /** Adds a literal tree to the root, in place of an earlier one of the same name. */
    public void register(LiteralArgumentBuilder<S> command) {
        this.root.removeIf(node -> node instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().equals(command.getLiteral()));
        this.root.add(command);
    }

    /** Runs the typed command (without its slash) for the source, and returns its result. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new LinkedHashMap<>();
        ArgumentBuilder<S, ?> node = null;

        while (reader.canRead()) {
            if (node != null) {
                if (reader.peek() != ' ') throw error("Expected a space", reader);
                reader.skip();
            }
            node = step(node == null ? this.root : node.getArguments(), reader, source, arguments);
        }

        if (node == null || node.getCommand() == null) throw error("Unknown or incomplete command", reader);
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    public ParseResults<S> parse(String input, S source) {
        return new ParseResults<>(input, source);
    }

    /**
     * The suggestions for the word being typed at the end of the input: the literals that the
     * source may use, or the argument's suggestion provider.
     */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        String input = parse.getInput();
        int start = input.lastIndexOf(' ') + 1;
        StringReader reader = new StringReader(input.substring(0, Math.max(start - 1, 0)));
        Map<String, Object> arguments = new LinkedHashMap<>();
        List<ArgumentBuilder<S, ?>> children = this.root;

        try {
            while (reader.canRead()) {
                if (reader.getCursor() > 0) reader.skip();
                children = step(children, reader, parse.getSource(), arguments).getArguments();
            }
        } catch (CommandSyntaxException e) {
            return Suggestions.empty();
        }

        SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
        CommandContext<S> context = new CommandContext<>(parse.getSource(), arguments);
        List<CompletableFuture<Suggestions>> futures = new ArrayList<>();

        for (ArgumentBuilder<S, ?> child : children) {
            if (!child.getRequirement().test(parse.getSource())) continue;
            if (child instanceof LiteralArgumentBuilder<?> literal) {
                if (literal.getLiteral().startsWith(builder.getRemaining())) builder.suggest(literal.getLiteral());
            } else if (child instanceof RequiredArgumentBuilder<?, ?> argument && argument.getSuggestionsProvider() != null) {
                @SuppressWarnings("unchecked")
                SuggestionProvider<S> provider = (SuggestionProvider<S>) argument.getSuggestionsProvider();
                try {
                    futures.add(provider.getSuggestions(context, new SuggestionsBuilder(input, start)));
                } catch (CommandSyntaxException ignored) {
                    // a provider that fails adds nothing
                }
            }
        }

        futures.add(builder.buildFuture());
        List<String> texts = new ArrayList<>();
        futures.forEach(future -> future.join().getList().forEach(suggestion -> texts.add(suggestion.getText())));
        return CompletableFuture.completedFuture(Suggestions.of(texts));
    }

    /** Matches one word at the reader against the nodes that the source may use. */
    private ArgumentBuilder<S, ?> step(List<ArgumentBuilder<S, ?>> nodes, StringReader reader, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        int start = reader.getCursor();

        for (ArgumentBuilder<S, ?> node : nodes) {
            if (!node.getRequirement().test(source)) continue;
            reader.setCursor(start);

            if (node instanceof LiteralArgumentBuilder<?> literal) {
                if (reader.readUnquotedString().equals(literal.getLiteral())) return node;
            } else if (node instanceof RequiredArgumentBuilder<?, ?> argument) {
                try {
                    Object value = argument.getType().parse(reader);
                    if (!reader.canRead() || reader.peek() == ' ') {
                        arguments.put(argument.getName(), value);
                        return node;
                    }
                } catch (CommandSyntaxException ignored) {
                    // try the next sibling
                }
            }
        }

        reader.setCursor(start);
        throw error("Unknown or incomplete command", reader);
    }

    private static CommandSyntaxException error(String message, StringReader reader) {
        String typed = reader.getString().substring(0, reader.getCursor());
        return new CommandSyntaxException(message + ", see below for error at position " + reader.getCursor() + ": " + typed + "<--[HERE]");
    }

}
