/** Stand-in for Minecraft 1.19.2's EntityDataAccessor: a synced data key (its id). */
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id) {
}
