/** Stand-in for Minecraft 1.19.2's FogType: what the camera is in. */
package net.minecraft.world.level.material;

public enum FogType { LAVA, WATER, POWDER_SNOW, NONE }
