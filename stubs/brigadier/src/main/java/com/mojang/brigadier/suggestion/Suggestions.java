// Stand-in for Mojang's Brigadier, which no registry here serves: a list of completions.
package com.mojang.brigadier.suggestion;

import java.util.List;
import java.util.concurrent.CompletableFuture;

/** Completions for a word being typed. */
public final class Suggestions {

    private final List<Suggestion> list;

    private Suggestions(List<Suggestion> list) {
        this.list = list;
    }

    public static Suggestions of(List<String> texts) {
        return new Suggestions(texts.stream().map(Suggestion::new).toList());
    }

    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(new Suggestions(List.of()));
    }

    public List<Suggestion> getList() {
        return this.list;
    }

}
