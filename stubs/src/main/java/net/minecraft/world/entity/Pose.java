/** Stand-in for Minecraft 1.19.2's Pose. */
package net.minecraft.world.entity;

public enum Pose { STANDING }
