// Stand-in de Brigadier: la fuente y los argumentos ya leídos de un comando.
package com.mojang.brigadier.context;

import java.util.HashMap;
import java.util.Map;

public class CommandContext<S> {

    private final S source;
    public final Map<String, Object> arguments = new HashMap<>();

    public CommandContext(S source) {
        this.source = source;
    }

    public S getSource() {
        return source;
    }

    public <V> V getArgument(String name, Class<V> type) {
        return type.cast(arguments.get(name));
    }
}
