/** Stand-in for Minecraft 1.19.2's LivingEntity: attributes, health, damage and falls (posting Forge's events), effects, gravity, death. */
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;

public abstract class LivingEntity extends Entity {
    public float f_20883_;
    public float f_20885_;

    private final AttributeSupplier attributes;
    private float health;
    /** host: the effects on this entity, by effect. */
    public final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    /** host: ticks since death (removal or respawn at 20); -1 while alive. */
    protected int deathTime = -1;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier s = MinecraftServer.ATTRIBUTES.get(type);
        this.attributes = s != null ? s : defaultAttributes().m_22265_();
        this.health = (float) attribute(Attributes.f_22276_);
    }

    /** host: the supplier used when none was registered for the type (every attribute at its default). */
    protected AttributeSupplier.Builder defaultAttributes() {
        return new AttributeSupplier.Builder();
    }

    /** host: an attribute's value from the registered supplier. */
    public double attribute(Attribute a) {
        return attributes.value(a);
    }

    @Override
    protected void m_8097_() {}

    @Override
    protected float eyeHeight() {
        return m_6431_(Pose.STANDING, type().dimensions);
    }

    protected float m_6431_(Pose pose, EntityDimensions dims) {
        return dims.height() * 0.85f;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (deathTime >= 0) {
            if (++deathTime >= 20) onDeathDone();
            return;
        }
        effects.values().removeIf(e -> --e.duration <= 0);
        aiStep();
        travel();
    }

    /** host: the mob's thinking for this tick (Mob runs goals, navigation and the look control). */
    protected void aiStep() {}

    /** host: plain gravity and friction, moving through Entity.move. */
    protected void travel() {
        Vec3 d = m_20184_();
        if (!noGravity()) d = new Vec3(d.f_82479_, (d.f_82480_ - 0.08) * 0.98, d.f_82481_);
        else if (f_19794_) d = new Vec3(d.f_82479_, 0, d.f_82481_);
        m_20256_(d);
        move(d);
        double f = f_19861_ ? 0.546 : 0.91;
        m_20256_(new Vec3(m_20184_().f_82479_ * f, m_20184_().f_82480_, m_20184_().f_82481_ * f));
    }

    /** host: 20 ticks after death a mob is removed; Player respawns instead. */
    protected void onDeathDone() {
        m_146870_();
    }

    public float m_21223_() {
        return health;
    }

    /** host: sets health within 0..max. */
    public void setHealth(float h) {
        health = Math.max(0, Math.min(h, (float) attribute(Attributes.f_22276_)));
    }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && health > 0;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source))) return false;
        if (health <= 0) return false;
        MobEffectInstance res = effects.get(MobEffects.f_19606_);
        if (res != null && source != DamageSource.f_19317_) amount *= Math.max(0, 1 - 0.2f * (res.amplifier + 1));
        setHealth(health - amount);
        if (health <= 0) die(source);
        return true;
    }

    /** host: creative and spectator players ignore all but the void. */
    protected boolean isInvulnerableTo(DamageSource source) {
        return false;
    }

    /** host: death starts the 20-tick dying time. */
    protected void die(DamageSource source) {
        deathTime = 0;
        m_20256_(Vec3.f_82478_);
    }

    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        LivingFallEvent e = new LivingFallEvent(this, distance, multiplier);
        if (MinecraftForge.EVENT_BUS.post(e)) return false;
        int dmg = (int) Math.ceil((e.getDistance() - 3.0f) * e.getDamageMultiplier());
        if (dmg <= 0) return false;
        m_6469_(source, dmg);
        return true;
    }

    public void m_147240_(double strength, double dx, double dz) {
        strength *= 1.0 - attribute(Attributes.f_22278_);
        if (strength <= 0) return;
        f_19864_ = true;
        Vec3 d = m_20184_();
        Vec3 push = new Vec3(dx, 0, dz).m_82541_().m_82490_(strength);
        m_20256_(new Vec3(d.f_82479_ / 2 - push.f_82479_, f_19861_ ? Math.min(0.4, d.f_82480_ / 2 + strength) : d.f_82480_,
            d.f_82481_ / 2 - push.f_82481_));
    }

    /** The host draws no arm, so a swing changes nothing here. */
    public void m_6674_(InteractionHand hand) {}

    public boolean m_7292_(MobEffectInstance effect) {
        if (!m_7301_(effect)) return false;
        MobEffectInstance old = effects.get(effect.effect);
        if (old == null || effect.amplifier > old.amplifier
                || (effect.amplifier == old.amplifier && effect.duration > old.duration)) {
            effects.put(effect.effect, effect);
        }
        return true;
    }

    public boolean m_7301_(MobEffectInstance effect) {
        return true;
    }

    public boolean m_5803_() {
        return false;
    }

    public boolean m_6040_() {
        return false;
    }

    protected void m_6138_() {}

    @Override
    public void m_5616_(float headYaw) {
        f_20885_ = headYaw;
    }

    @Nullable protected SoundEvent m_7975_(DamageSource source) { return null; }
    @Nullable protected SoundEvent m_5592_() { return null; }
}
