// Stand-in de Brigadier: reúne las sugerencias para la palabra que se está escribiendo.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {

    private final String remaining;
    private final List<String> result = new ArrayList<>();

    public SuggestionsBuilder(String input, int start) {
        this.remaining = input.substring(start);
    }

    public String getRemaining() {
        return remaining;
    }

    public SuggestionsBuilder suggest(String text) {
        result.add(text);
        return this;
    }

    public Suggestions build() {
        return new Suggestions(result.stream().distinct().sorted().toList());
    }

    public CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(build());
    }
}
