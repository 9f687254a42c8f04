/** Stand-in for Minecraft 1.19.2's LevelAccessor: a level as the mod reads and writes it. */
package net.minecraft.world.level;

import net.minecraft.world.Difficulty;

public interface LevelAccessor extends LevelReader, LevelWriter, EntityGetter {
    Difficulty m_46791_();
}
