/** Stand-in for Minecraft 1.19.2's LevelWriter: removes blocks and adds entities. */
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;

public interface LevelWriter {
    boolean m_7471_(BlockPos pos, boolean moving);

    boolean m_7967_(Entity entity);
}
