/** Stand-in for Minecraft 1.19.2's Mob: goals, navigation and look control run on each tick. */
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Each AI step ticks the goal selector, then ground navigation, then the look control, in that
 * order; navigation is always a GroundPathNavigation built for the mob.
 */
public abstract class Mob extends LivingEntity {
    protected final GoalSelector f_21345_ = new GoalSelector();
    protected int f_21364_;
    private final PathNavigation navigation;
    private final LookControl lookControl;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.navigation = new GroundPathNavigation(this);
        this.lookControl = new LookControl(this);
        this.m_8099_();
    }

    public static AttributeSupplier.Builder m_21552_() {
        return new AttributeSupplier.Builder().m_22268_(Attributes.f_22277_, 16);
    }

    protected void m_8099_() {}

    @Override
    protected void aiStep() {
        f_21345_.tick();
        navigation.tick();
        lookControl.tick();
    }

    public PathNavigation m_21573_() { return navigation; }
    public LookControl m_21563_() { return lookControl; }
    /** Nothing despawns here, so persistence changes nothing. */
    public void m_21530_() {}
    public boolean m_6785_(double distanceToClosestPlayer) { return true; }
    public boolean m_6573_(Player player) { return false; }
    @Nullable protected SoundEvent m_7515_() { return null; }
}
