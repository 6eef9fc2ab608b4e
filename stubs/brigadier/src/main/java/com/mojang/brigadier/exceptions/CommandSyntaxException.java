// Stand-in for Mojang's Brigadier, which no registry here serves: a command that can't be run.
package com.mojang.brigadier.exceptions;

/** Thrown for typed input that is unknown, incomplete or not a valid argument. */
public class CommandSyntaxException extends Exception {

    public CommandSyntaxException(String message) {
        super(message);
    }

}
