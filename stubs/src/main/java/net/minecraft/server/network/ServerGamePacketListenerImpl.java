/** Stand-in for Minecraft 1.19.2's ServerGamePacketListenerImpl: a player's connection; prints each packet sent. */
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Packets sent here are printed with the player's name, not transmitted.
 */
public class ServerGamePacketListenerImpl {
    private final MinecraftServer server;
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public void m_9829_(Packet<?> packet) {
        server.print("[" + player.m_36316_().getName() + "] " + packet);
    }
}
