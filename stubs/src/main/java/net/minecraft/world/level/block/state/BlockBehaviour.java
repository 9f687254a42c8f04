/** Stand-in for Minecraft 1.19.2's BlockBehaviour: the physical kind of a block and the state queries built on it. */
package net.minecraft.world.level.block.state;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    /** Host: how a block fills its space. */
    public enum Kind {
        AIR(false, false, false), CUBE(true, true, true), CLEAR(true, false, true), THIN(true, false, false),
        OPEN(false, false, false), FLUID(false, false, false);

        final boolean collides, opaque, sturdy;

        Kind(boolean collides, boolean opaque, boolean sturdy) {
            this.collides = collides;
            this.opaque = opaque;
            this.sturdy = sturdy;
        }
    }

    protected final Kind kind;

    protected BlockBehaviour(Kind kind) { this.kind = kind; }

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) { super(owner, values); }

        public Block m_60734_() { return owner; }

        public boolean m_60713_(Block b) { return owner == b; }

        public boolean m_204336_(TagKey<Block> tag) { return owner.tags.contains(tag); }

        public boolean m_60795_() { return owner.kind == Kind.AIR; }

        public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
            // Minecraft gives each block its own collision shape, which can depend on the
            // position, for example for slabs or fences; this stub returns only the full cube or
            // nothing, chosen by the kind.
            return owner.kind.collides ? VoxelShape.BLOCK : VoxelShape.EMPTY;
        }

        /** A full opaque cube: light and sight do not pass. */
        public boolean m_60804_(BlockGetter level, BlockPos pos) { return owner.kind.opaque; }

        /**
         * Minecraft checks the named face against the block's shape; this stub ignores the level,
         * the position and the face, and returns the kind's flag.
         */
        public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) { return owner.kind.sturdy; }

        public FluidState m_60819_() { return owner.kind == Kind.FLUID ? FluidState.WATER : FluidState.EMPTY; }
    }
}
