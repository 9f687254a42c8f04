/** Stand-in for Minecraft 1.19.2's VoxelShape: a block's collision shape, here either empty or the full cube. */
package net.minecraft.world.phys.shapes;

public final class VoxelShape {
    public static final VoxelShape EMPTY = new VoxelShape(), BLOCK = new VoxelShape();

    private VoxelShape() {}

    public boolean m_83281_() { return this == EMPTY; }
}
