// Stand-in for Mojang's Brigadier, which no registry here serves: one completion.
package com.mojang.brigadier.suggestion;

/** One completion. */
public final class Suggestion {

    private final String text;

    Suggestion(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

}
