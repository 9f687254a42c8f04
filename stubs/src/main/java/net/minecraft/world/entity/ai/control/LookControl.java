/** Stand-in for Minecraft 1.19.2's LookControl: turns the mob's head toward a wanted point, a step per tick. */
package net.minecraft.world.entity.ai.control;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class LookControl {
    private final Mob mob;
    @Nullable private Vec3 wanted;
    private float maxYaw;
    private float maxPitch;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void m_24950_(double x, double y, double z, float maxYawStep, float maxPitchStep) {
        wanted = new Vec3(x, y, z);
        maxYaw = maxYawStep;
        maxPitch = maxPitchStep;
    }

    public void m_24960_(Entity entity, float maxYawStep, float maxPitchStep) {
        m_24950_(entity.m_20185_(), entity.m_20188_(), entity.m_20189_(), maxYawStep, maxPitchStep);
    }

    /** host: one tick of turning the head; the wish lasts one tick, as vanilla's. */
    public void tick() {
        if (wanted == null) return;
        double dx = wanted.f_82479_ - mob.m_20185_();
        double dy = wanted.f_82480_ - mob.m_20188_();
        double dz = wanted.f_82481_ - mob.m_20189_();
        float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        float pitch = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        mob.m_5616_(turn(mob.f_20885_, yaw, maxYaw));
        mob.setXRot(turn(mob.m_146909_(), pitch, maxPitch));
        wanted = null;
    }

    private static float turn(float from, float to, float max) {
        float d = ((to - from) % 360 + 540) % 360 - 180;
        return from + Math.max(-max, Math.min(max, d));
    }
}
