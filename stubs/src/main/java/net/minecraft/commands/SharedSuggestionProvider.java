/** Stand-in for Minecraft 1.19.2's SharedSuggestionProvider: a permission check and prefix-matching suggestions. */
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

public interface SharedSuggestionProvider {
    boolean m_6761_(int level);

    /** Suggests each candidate that starts with the typed text, or has it right after an underscore. */
    static CompletableFuture<Suggestions> m_82981_(Stream<String> candidates, SuggestionsBuilder builder) {
        String typed = builder.getRemaining().toLowerCase(Locale.ROOT);
        candidates.filter(c -> matches(typed, c.toLowerCase(Locale.ROOT))).forEach(builder::suggest);
        return builder.buildFuture();
    }

    private static boolean matches(String typed, String candidate) {
        for (int i = 0; ; i = candidate.indexOf('_', i) + 1) {
            if (candidate.startsWith(typed, i)) return true;
            if (candidate.indexOf('_', i) < 0) return false;
        }
    }
}
