/** Stand-in for Minecraft 1.19.2's EntitySelector: a parsed target, here a player name or @s. */
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import javax.annotation.Nullable;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntitySelector {
    /** The player's name, or null for @s. */
    @Nullable
    private final String name;

    public EntitySelector(@Nullable String name) {
        this.name = name;
    }

    public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer p = name == null ? source.player : source.server.m_6846_().byName(name);
        if (p == null) throw new CommandSyntaxException("No player was found");
        return p;
    }
}
