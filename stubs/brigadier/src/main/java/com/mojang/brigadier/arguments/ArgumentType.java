// Stand-in for Mojang's Brigadier, which no registry here serves: how an argument reads its value.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Reads an argument's value from the typed input, or throws when it is not one. */
@FunctionalInterface
public interface ArgumentType<T> {

    T parse(StringReader reader) throws CommandSyntaxException;

}
