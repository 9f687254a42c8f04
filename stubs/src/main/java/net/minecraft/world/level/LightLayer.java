/** Stand-in for Minecraft 1.19.2's LightLayer: sky or block light. */
package net.minecraft.world.level;

public enum LightLayer { SKY, BLOCK }
