// Stand-in for Mojang's Brigadier, which no registry here serves: a typed input and its source.
package com.mojang.brigadier;

/** A typed input together with the source typing it, handed to the completion. */
public final class ParseResults<S> {

    private final String input;
    private final S source;

    ParseResults(String input, S source) {
        this.input = input;
        this.source = source;
    }

    public String getInput() {
        return this.input;
    }

    public S getSource() {
        return this.source;
    }

}
