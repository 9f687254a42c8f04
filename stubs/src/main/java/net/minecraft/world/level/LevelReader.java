/** Stand-in for Minecraft 1.19.2's LevelReader: blocks, heightmaps, chunks and the dimension. */
package net.minecraft.world.level;

import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockAndTintGetter {
    int m_6924_(Heightmap.Types type, int x, int z);

    boolean m_7232_(int chunkX, int chunkZ);

    int m_5736_();

    DimensionType m_6042_();
}
