/** Stand-in for Minecraft 1.19.2's EntityDataSerializer: names the value type of a synced data key. */
package net.minecraft.network.syncher;

public final class EntityDataSerializer<T> {
    public final Class<T> type;

    EntityDataSerializer(Class<T> type) {
        this.type = type;
    }
}
