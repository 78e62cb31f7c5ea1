// Stand-in de Brigadier: convierte la palabra (o, si es greedy, el resto de la línea) en el valor del argumento.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {

    T parse(String token) throws CommandSyntaxException;

    default boolean greedy() {
        return false;
    }
}
