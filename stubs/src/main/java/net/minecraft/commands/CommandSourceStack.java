/** Stand-in for Minecraft 1.19.2's CommandSourceStack: who runs a command (console or player), its permission, its feedback. */
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack implements SharedSuggestionProvider {
    public final MinecraftServer server;
    @Nullable
    public final ServerPlayer player;
    private final int permission;

    public CommandSourceStack(MinecraftServer server, @Nullable ServerPlayer player, int permission) {
        this.server = server;
        this.player = player;
        this.permission = permission;
    }

    @Override
    public boolean m_6761_(int level) {
        return permission >= level;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    /** Feedback goes to the console, or to the player's chat as "[name] text". */
    public void m_81354_(Component message, boolean allowLogging) {
        tell(message.getString());
    }

    public void m_81352_(Component message) {
        tell(message.getString());
    }

    private void tell(String text) {
        server.print(player == null ? text : "[" + player.m_36316_().getName() + "] " + text);
    }
}
