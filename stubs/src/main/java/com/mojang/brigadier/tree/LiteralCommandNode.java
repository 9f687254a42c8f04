/** Stand-in for Brigadier's LiteralCommandNode: a fixed word. */
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import java.util.Map;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(command, requirement);
        this.literal = literal;
    }

    @Override public String getName() { return literal; }

    /** The dispatcher offers a literal only when the next word is its own. */
    @Override
    public void parse(StringReader reader, Map<String, Object> arguments) {
        reader.readWord();
    }
}
