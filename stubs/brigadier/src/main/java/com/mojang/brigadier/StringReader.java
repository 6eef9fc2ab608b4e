// Stand-in for Mojang's Brigadier, which no registry here serves: a cursor over the typed input.
package com.mojang.brigadier;

/** A cursor over typed command input, from which argument types read their value. */
public final class StringReader {

    private final String input;
    private int cursor;

    public StringReader(String input) {
        this.input = input;
    }

    public String getString() {
        return this.input;
    }

    public int getCursor() {
        return this.cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public boolean canRead() {
        return this.cursor < this.input.length();
    }

    public char peek() {
        return this.input.charAt(this.cursor);
    }

    public void skip() {
        this.cursor++;
    }

    /** Reads up to the next space or the end: one word. */
    public String readUnquotedString() {
        int start = this.cursor;
        while (canRead() && peek() != ' ') skip();
        return this.input.substring(start, this.cursor);
    }

}
