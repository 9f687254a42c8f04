/** Stand-in for Brigadier's SuggestionsBuilder: collects completions for the text after start. */
package com.mojang.brigadier.suggestion;

import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String input;
    private final int start;
    private final Set<String> texts = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);

    public SuggestionsBuilder(String input, int start) {
        this.input = input;
        this.start = start;
    }

    public String getRemaining() { return input.substring(start); }

    public SuggestionsBuilder suggest(String text) {
        // Unlike Brigadier, this adds a text equal to getRemaining() and drops texts that differ
        // only in case.
        texts.add(text);
        return this;
    }

    /** The suggestions sorted ignoring case. */
    public CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(new Suggestions(texts.stream().map(Suggestion::new).toList()));
    }
}
