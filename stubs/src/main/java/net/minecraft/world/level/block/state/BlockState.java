/** Stand-in for Minecraft 1.19.2's BlockState: a block with its property values. */
package net.minecraft.world.level.block.state;

import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.common.extensions.IForgeBlockState;

public class BlockState extends BlockBehaviour.BlockStateBase implements IForgeBlockState {
    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) { super(owner, values); }

    /**
     * Minecraft builds each combination of values once, up front; this stub makes a new object on
     * every call.
     */
    @Override protected BlockState create(Map<Property<?>, Comparable<?>> values) { return new BlockState(owner, values); }
}
