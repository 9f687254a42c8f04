/** Stand-in for Brigadier's CommandDispatcher: parses a command line against the tree, runs it, completes it. */
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** How far a line parsed: the last node reached, its arguments, the cursor after it and the errors of its children. */
    private record Parse<S>(CommandNode<S> node, Map<String, Object> arguments, int cursor,
                            Map<CommandNode<S>, CommandSyntaxException> errors) {}

    public int execute(String input, S source) throws CommandSyntaxException {
        Parse<S> p = parse(root, new StringReader(input), source, new HashMap<>());
        if (p.cursor < input.length()) {
            if (p.errors.size() == 1) throw p.errors.values().iterator().next();
            throw new CommandSyntaxException(p.node == root
                    ? "Unknown or incomplete command, see below for error" : "Incorrect argument for command", input, p.node == root ? 0 : p.cursor + 1);
        }
        if (p.node.getCommand() == null)
            throw new CommandSyntaxException("Unknown or incomplete command, see below for error", input, input.length());
        // Redirects and forks are not followed in this stub; the last node's command runs once,
        // with a context holding only the source and the arguments, unlike Brigadier, which
        // follows redirects.
        return p.node.getCommand().run(new CommandContext<>(source, p.arguments));
    }

    /** Completions for the last (partly typed) word of {@code input}: here only from the arguments' own suggestion providers. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        int start = input.lastIndexOf(' ') + 1;
        SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
        Parse<S> p = parse(root, new StringReader(input.substring(0, Math.max(0, start - 1))), source, new HashMap<>());
        if (p.cursor < start - 1) return builder.buildFuture();
        CommandContext<S> context = new CommandContext<>(source, p.arguments);
        for (CommandNode<S> child : p.node.getChildren()) {
            if (child.canUse(source) && child instanceof ArgumentCommandNode<S, ?> arg && arg.getCustomSuggestions() != null)
                arg.getCustomSuggestions().getSuggestions(context, builder).join();
        }
        return builder.buildFuture();
    }

    /** Parses the children of {@code node}, whose text ends at the reader's cursor; the deepest full parse wins. */
    private Parse<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments) {
        int here = reader.getCursor();
        Parse<S> stop = new Parse<>(node, arguments, here, new LinkedHashMap<>());
        if (!reader.canRead()) return stop;
        // The character after a parsed node is skipped without being checked, while Brigadier
        // requires a space there and otherwise throws its expected-argument-separator error.
        int start = node == root ? here : here + 1;
        Parse<S> best = null;
        for (CommandNode<S> child : relevant(node, reader, start)) {
            if (!child.canUse(source)) continue;
            reader.setCursor(start);
            Map<String, Object> args = new HashMap<>(arguments);
            try {
                child.parse(reader, args);
            } catch (CommandSyntaxException e) {
                stop.errors.put(child, new CommandSyntaxException(e.getMessage(), reader.getString(), reader.getCursor()));
                continue;
            }
            Parse<S> p = parse(child, reader, source, args);
            if (best == null || better(p, best)) best = p;
        }
        reader.setCursor(here);
        return best != null ? best : stop;
    }

    private static <S> boolean better(Parse<S> a, Parse<S> b) {
        if (a.cursor != b.cursor) return a.cursor > b.cursor;
        return a.errors.size() < b.errors.size();
    }

    /** A literal matching the next word wins alone; otherwise the arguments are tried. */
    private List<CommandNode<S>> relevant(CommandNode<S> node, StringReader reader, int start) {
        reader.setCursor(start);
        CommandNode<S> literal = node.getChild(reader.readWord());
        if (literal instanceof LiteralCommandNode) return List.of(literal);
        List<CommandNode<S>> args = new ArrayList<>();
        for (CommandNode<S> c : node.getChildren()) if (c instanceof ArgumentCommandNode) args.add(c);
        return args;
    }
}
