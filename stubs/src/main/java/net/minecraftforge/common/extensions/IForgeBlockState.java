/** Stand-in for Forge's IForgeBlockState: the sound type of a state. */
package net.minecraftforge.common.extensions;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;

public interface IForgeBlockState {
    default SoundType getSoundType(LevelReader level, BlockPos pos, @Nullable Entity entity) {
        // This ignores the level, the position and the entity; Forge passes them to the block,
        // which may choose by them.
        return ((BlockState) this).m_60734_().soundType;
    }
}
