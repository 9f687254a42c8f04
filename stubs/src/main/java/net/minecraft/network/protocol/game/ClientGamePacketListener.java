/** Stand-in for Minecraft 1.19.2's ClientGamePacketListener: the client side the game packets are for. */
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
