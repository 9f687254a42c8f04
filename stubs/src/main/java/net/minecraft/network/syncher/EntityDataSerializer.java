/** Stand-in for Minecraft 1.19.2's EntityDataSerializer: its type parameter names the value type of a synced data key. */
package net.minecraft.network.syncher;

public final class EntityDataSerializer<T> {
    EntityDataSerializer() {}
}
