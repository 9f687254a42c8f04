/** Stand-in for Minecraft 1.19.2's FluidState: the fluid in a block, here none or water. */
package net.minecraft.world.level.material;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState(), WATER = new FluidState();

    private FluidState() {}

    public boolean m_76178_() { return this == EMPTY; }
}
