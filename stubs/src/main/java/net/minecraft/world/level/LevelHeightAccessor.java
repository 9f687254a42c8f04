/** Stand-in for Minecraft 1.19.2's LevelHeightAccessor: the build height. */
package net.minecraft.world.level;

public interface LevelHeightAccessor {
    int m_141937_();
}
