/** Stand-in for Minecraft 1.19.2's Entity: position, rotation, motion with block collision, synced and persistent data. */
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.extensions.IForgeEntity;

/**
 * Holds an entity's position, rotation, motion and identity, and moves it by whole block cells:
 * move tests the hitbox against grid cells one axis at a time, lands falls through m_142535_ and
 * steps up by at most f_19793_.
 */
public abstract class Entity implements IForgeEntity {
    private static int nextId = 1;
    private static double viewScale = 1.0;

    public Level f_19853_;
    public float f_19789_;
    public float f_19793_ = 0.6f;
    public boolean f_19794_;
    protected final RandomSource f_19796_;
    public int f_19797_;
    protected final SynchedEntityData f_19804_;
    protected boolean f_19861_;
    public boolean f_19864_;

    private final EntityType<?> type;
    private final int id;
    private final UUID uuid;
    private final CompoundTag persistentData = new CompoundTag();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 delta = Vec3.f_82478_;
    private boolean noGravity, removed;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.f_19853_ = level;
        this.id = nextId++;
        // seeded from the id, so a run is repeatable
        this.uuid = new UUID(0x5EED0000L, id);
        this.f_19796_ = RandomSource.create(id);
        this.f_19804_ = new SynchedEntityData();
        this.m_8097_();
    }

    protected abstract void m_8097_();

    /** host: the entity's type. */
    public EntityType<?> type() {
        return type;
    }

    public void m_8119_() {
        f_19797_++;
        // Vanilla discards a non-living entity that falls this far below the level. Here it only
        // calls m_6469_, which does nothing in this class, so only subclasses that override damage
        // react to the void.
        if (y < f_19853_.m_141937_() - 64) m_6469_(DamageSource.f_19317_, 4.0f);
    }

    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        return false;
    }

    // ---- position and rotation ----
    public final Vec3 m_20182_() { return new Vec3(x, y, z); }
    public final double m_20185_() { return x; }
    public final double m_20186_() { return y; }
    public final double m_20189_() { return z; }
    public BlockPos m_20183_() { return new BlockPos(x, y, z); }
    public final float m_20192_() { return eyeHeight(); }
    public final double m_20188_() { return y + eyeHeight(); }
    public final Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yaw) { this.yRot = yaw; }
    /** host: pitch in degrees (vanilla setXRot). */
    public void setXRot(float pitch) { this.xRot = pitch; }
    public void m_5616_(float headYaw) {}

    /** host: eye height above the feet for the standing pose. */
    protected abstract float eyeHeight();

    public final void m_146884_(Vec3 pos) {
        this.x = pos.f_82479_;
        this.y = pos.f_82480_;
        this.z = pos.f_82481_;
    }

    public void m_6021_(double x, double y, double z) {
        m_7678_(x, y, z, yRot, xRot);
    }

    public void m_7678_(double x, double y, double z, float yaw, float pitch) {
        m_146884_(new Vec3(x, y, z));
        this.yRot = yaw;
        this.xRot = pitch;
    }

    public final AABB m_20191_() {
        float w = type.dimensions.width() / 2;
        return new AABB(x - w, y, z - w, x + w, y + type.dimensions.height(), z + w);
    }

    public AABB m_6921_() { return m_20191_(); }

    public Vec3 m_20252_(float partialTick) {
        double p = Math.toRadians(xRot), yw = Math.toRadians(-yRot);
        // partialTick is ignored and the current rotation is used; vanilla interpolates the
        // rotation by it.
        return new Vec3(Math.sin(yw) * Math.cos(p), -Math.sin(p), Math.cos(yw) * Math.cos(p));
    }

    public float m_20270_(Entity other) { return (float) Math.sqrt(m_20280_(other)); }
    public double m_20280_(Entity other) { return m_20182_().m_82557_(other.m_20182_()); }

    // ---- motion ----
    public Vec3 m_20184_() { return delta; }
    public void m_20256_(Vec3 v) { this.delta = v; }
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }
    /** host: vanilla isNoGravity. */
    public boolean noGravity() { return noGravity; }
    /** The host plays no entity sounds, so silence changes nothing here. */
    public void m_20225_(boolean silent) {}

    /**
     * host: moves by the offset. With physics, full blocks stop it: falling lands on them
     * (ending the fall through m_142535_), walking into one steps up when f_19793_ allows.
     */
    public void move(Vec3 d) {
        if (f_19794_) {
            m_146884_(m_20182_().m_82549_(d));
            return;
        }
        if (d.f_82480_ != 0 && blocked(x, y + d.f_82480_, z)) {
            if (d.f_82480_ < 0) {
                // Land on top of the highest blocking block passed, however long the step.
                double ny = Math.floor(y + d.f_82480_) + 1;
                while (ny < y && blocked(x, ny, z)) ny++;
                y = ny;
                f_19861_ = true;
                if (f_19789_ > 0) m_142535_(f_19789_, 1.0f, DamageSource.f_19315_);
                f_19789_ = 0;
            }
            delta = new Vec3(delta.f_82479_, 0, delta.f_82481_);
        } else {
            y += d.f_82480_;
            f_19861_ = f_19861_ && d.f_82480_ == 0;
            if (d.f_82480_ < 0) f_19789_ -= (float) d.f_82480_;
        }
        if (!blocked(x + d.f_82479_, y, z)) x += d.f_82479_;
        else if (f_19861_ && Math.floor(y) + 1 - y <= f_19793_ && !blocked(x + d.f_82479_, Math.floor(y) + 1, z)) {
            y = Math.floor(y) + 1;
            x += d.f_82479_;
        }
        if (!blocked(x, y, z + d.f_82481_)) z += d.f_82481_;
        else if (f_19861_ && Math.floor(y) + 1 - y <= f_19793_ && !blocked(x, Math.floor(y) + 1, z + d.f_82481_)) {
            y = Math.floor(y) + 1;
            z += d.f_82481_;
        }
        if (!f_19861_ && d.f_82480_ == 0 && blocked(x, y - 0.01, z)) f_19861_ = true;
        else if (f_19861_ && !blocked(x, y - 0.01, z)) f_19861_ = false;
    }

    /** host: whether the hitbox at these feet overlaps a block with a collision shape (open doors let through). */
    private boolean blocked(double fx, double fy, double fz) {
        float w = type.dimensions.width() / 2;
        double h = type.dimensions.height();
        for (int bx = (int) Math.floor(fx - w); bx <= (int) Math.floor(fx + w - 1e-7); bx++)
            for (int by = (int) Math.floor(fy); by <= (int) Math.floor(fy + h - 1e-7); by++)
                for (int bz = (int) Math.floor(fz - w); bz <= (int) Math.floor(fz + w - 1e-7); bz++) {
                    BlockPos p = new BlockPos(bx, by, bz);
                    BlockState s = f_19853_.m_8055_(p);
                    // an open door is a thin panel at its side: walk-through here
                    boolean openDoor = s.m_60734_() instanceof DoorBlock && s.m_61143_(DoorBlock.f_52727_);
                    // Any block with a non-empty collision shape blocks its whole cell, unlike
                    // vanilla, which collides with the shape itself.
                    if (!openDoor && !s.m_60812_(f_19853_, p).m_83281_()) return true;
                }
        return false;
    }

    // ---- identity and lifecycle ----
    public int m_19879_() { return id; }
    public UUID m_20148_() { return uuid; }
    public RandomSource m_217043_() { return f_19796_; }
    /**
     * Only sets the flag; vanilla's discard also takes the entity out of its level.
     */
    public final void m_146870_() { removed = true; }
    public boolean m_213877_() { return removed; }
    public boolean m_6084_() { return !removed; }

    @Override
    public CompoundTag getPersistentData() {
        return persistentData;
    }

    // ---- overridable traits ----
    public static double m_20150_() { return viewScale; }
    public boolean m_5829_() { return false; }
    public boolean m_5833_() { return false; }
    public void m_6043_() {}
    public boolean m_6052_() { return false; }
    public boolean m_6063_() { return true; }
    public boolean m_6072_() { return true; }
    public boolean m_6094_() { return false; }
    public boolean m_6459_(ServerPlayer player) { return true; }
    public boolean m_7337_(Entity other) { return false; }
    protected void m_7355_(BlockPos pos, BlockState state) {}

    public boolean m_6783_(double distSq) {
        // Vanilla scales the bounding box's average edge length, not the larger of width and
        // height.
        double d = Math.max(type.dimensions.width(), type.dimensions.height()) * 64.0 * viewScale;
        return distSq < d * d;
    }

    @Override
    public String toString() {
        return type + "[#" + id + " @" + m_20183_().m_123344_() + "]";
    }

    // host: the synched data, read by the client frame
    public SynchedEntityData entityData() { return f_19804_; }
}
