/** Stand-in for Minecraft 1.19.2's Position: a point with double coordinates. */
package net.minecraft.core;

public interface Position {
    double x();

    double y();

    double z();
}
