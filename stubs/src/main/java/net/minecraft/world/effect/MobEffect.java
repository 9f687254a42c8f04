/** Stand-in for Minecraft 1.19.2's MobEffect: a status effect, known by identity. */
package net.minecraft.world.effect;

public class MobEffect {
}
