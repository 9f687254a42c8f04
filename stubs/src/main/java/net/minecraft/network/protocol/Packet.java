/** Stand-in for Minecraft 1.19.2's Packet: something sent to a client; its toString() is its printed form. */
package net.minecraft.network.protocol;

public interface Packet<T> {
}
