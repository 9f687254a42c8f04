/** Stand-in for Minecraft 1.19.2's PathNavigation: walks the mob in a straight line to a point at its speed. */
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    protected final Mob mob;
    @Nullable private Vec3 target;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean m_26519_(double x, double y, double z, double speed) {
        this.target = new Vec3(x, y, z);
        this.speed = speed;
        return true;
    }

    public boolean m_5624_(Entity entity, double speed) {
        return m_26519_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), speed);
    }

    public boolean m_26571_() {
        return target == null;
    }

    public void m_26573_() {
        target = null;
    }

    /** host: unit horizontal direction toward the target (zero when idle). */
    public Vec3 direction() {
        if (target == null) return Vec3.f_82478_;
        Vec3 d = target.m_82546_(mob.m_20182_()).m_82542_(1, 0, 1);
        return d.m_82556_() < 1.0E-7 ? Vec3.f_82478_ : d.m_82541_();
    }

    /** host: done within a block of the target, else sets this tick's walk (attribute speed x modifier, blocks a tick). */
    public void tick() {
        if (target == null) return;
        Vec3 d = target.m_82546_(mob.m_20182_()).m_82542_(1, 0, 1);
        if (d.m_82553_() < 1.0) {
            target = null;
            return;
        }
        double step = Math.min(d.m_82553_(), speed * mob.attribute(Attributes.f_22279_));
        Vec3 v = d.m_82541_().m_82490_(step);
        mob.m_20256_(new Vec3(v.f_82479_, mob.m_20184_().f_82480_, v.f_82481_));
        float yaw = (float) Math.toDegrees(Math.atan2(d.f_82481_, d.f_82479_)) - 90.0F;
        mob.m_146922_(yaw);
        mob.f_20883_ = yaw;
    }
}
