// Stand-in de Brigadier (com.mojang:brigadier, fuera de Maven Central): analiza literales y argumentos, ejecuta y sugiere.
package com.mojang.brigadier;

import java.util.List;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public class CommandDispatcher<S> {

    private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", null);

    public void register(ArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        ArgumentBuilder<S> node = parse(input, context);
        if (node.command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.command.run(context);
    }

    /** Sugerencias para la última palabra de {@code input}, ordenadas. */
    public List<String> getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        int start = input.lastIndexOf(' ') + 1;
        CommandContext<S> context = new CommandContext<>(source);
        ArgumentBuilder<S> node = parse(input.substring(0, start).strip(), context);
        SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
        for (ArgumentBuilder<S> child : node.children) {
            if (child.type == null && child.name.startsWith(builder.getRemaining())) builder.suggest(child.name);
            if (child.suggestions != null) child.suggestions.getSuggestions(context, builder).join();
        }
        return builder.build().list();
    }

    /** Recorre el árbol consumiendo la entrada; los argumentos leídos quedan en {@code context}. */
    private ArgumentBuilder<S> parse(String input, CommandContext<S> context) throws CommandSyntaxException {
        ArgumentBuilder<S> node = root;
        String rest = input;
        while (!rest.isEmpty()) {
            ArgumentBuilder<S> next = null;
            for (ArgumentBuilder<S> child : node.children) {
                String token = child.type != null && child.type.greedy() ? rest : rest.split(" ", 2)[0];
                if (child.type == null && !child.name.equals(token)) continue;
                if (child.type != null) context.arguments.put(child.name, child.type.parse(token));
                next = child;
                rest = rest.substring(token.length()).strip();
                break;
            }
            if (next == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
            node = next;
        }
        return node;
    }
}
