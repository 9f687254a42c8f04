/** Stand-in for Minecraft 1.19.2's BlockPos: an integer block position (MutableBlockPos moves in place). */
package net.minecraft.core;

public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) { super(x, y, z); }

    public BlockPos(double x, double y, double z) {
        super((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public BlockPos(Position p) { this(p.x(), p.y(), p.z()); }

    public long m_121878_() {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | (y & 0xFFFL);
    }

    public static BlockPos m_122022_(long l) {
        return new BlockPos((int) (l >> 38), (int) (l << 52 >> 52), (int) (l << 26 >> 38));
    }

    public BlockPos m_121945_(Direction d) { return new BlockPos(x + d.stepX, y + d.stepY, z + d.stepZ); }

    public BlockPos m_6630_(int n) { return new BlockPos(x, y + n, z); }

    public BlockPos m_6625_(int n) { return new BlockPos(x, y - n, z); }

    public BlockPos m_7494_() { return m_6630_(1); }

    public BlockPos m_7495_() { return m_6625_(1); }

    public BlockPos m_7949_() { return this; }

    public BlockPos.MutableBlockPos m_122032_() { return new MutableBlockPos().m_122178_(x, y, z); }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() { super(0, 0, 0); }

        public MutableBlockPos m_122178_(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        public MutableBlockPos m_122184_(int dx, int dy, int dz) { return m_122178_(x + dx, y + dy, z + dz); }

        @Override public BlockPos m_7949_() { return new BlockPos(x, y, z); }
    }
}
