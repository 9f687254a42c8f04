/** Stand-in for Minecraft 1.19.2's EntityDimensions: hitbox width and height. */
package net.minecraft.world.entity;

public record EntityDimensions(float width, float height) {
}
