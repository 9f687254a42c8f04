package com.fenverex.entity;

import com.fenverex.ArrivalConfig;
import com.fenverex.director.Placement;
import com.fenverex.director.Sight;
import com.fenverex.director.SoundFx;
import com.fenverex.director.StalkerDirector;
import com.fenverex.registry.ModSounds;
import com.fenverex.world.VisitorWorld;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The visitor: a director-driven stalker entity. Its visible stance is a single synced
 * integer, {@link #getVisitorPose()}, and its behaviour is chosen by the director on spawn.
 */
public class VisitorEntity extends PathfinderMob {
    // pose ids, synced to the client; head heights per pose are in headHeight()
    public static final int POSE_STAND = 0;
    public static final int POSE_PEEK_LEFT = 1;
    public static final int POSE_PEEK_RIGHT = 2;
    public static final int POSE_HANG = 3;
    public static final int POSE_LEAN = 4;
    public static final int POSE_CHASE = 5;
    public static final int POSE_PERCH = 6;
    public static final int POSE_REACH = 7;
    public static final int POSE_STOOP = 8;
    // vertical offset used for the hanging pose
    public static final double HANG_OFFSET = 3.05;

    /** The current pose id (one of the POSE_ constants). */
    private static final EntityDataAccessor<Integer> DATA_POSE =
        SynchedEntityData.m_135353_(VisitorEntity.class, EntityDataSerializers.f_135028_);
    /** Whether the jaw is open (hunting and the catch sequence). */
    private static final EntityDataAccessor<Boolean> DATA_JAW =
        SynchedEntityData.m_135353_(VisitorEntity.class, EntityDataSerializers.f_135035_);

    public enum Behavior {
        WATCHING,        // stands still, vanishes when stared at or approached
        STALKING,        // closes in while out of view, freezes when seen
        PEEKING,
        WINDOW_WATCHING, // watches through a window, taps on it while unseen
        DOOR_WATCHING,
        APPROACHING,     // moves closer each time the target looks away
        KNOCKING,        // knocks at a door, reacts when it is opened
        HUNTING,         // chases and attacks the target
        DISAPPEARING,    // vanishes once its timer runs out
        HANGING,
        WALKING_PAST,    // walks toward a point, lingers briefly if stared at
        BEHIND,          // stands behind the target, vanishes when they turn
        PERIPHERAL,      // walks at the edge of view, vanishes when looked at
        WEEPING,         // frozen while seen, creeps closer while unseen
        CATCHING         // the catch sequence that sends the target to the visitor world
    }
    public enum Gone { TIMEOUT, SPOTTED, LOOKED_AWAY, TOO_CLOSE, HIT, DOOR_OPENED, CAUGHT, ATTACKED, CANCELLED, LOST }

    // ---- configuration (set by the director on spawn) ----
    private boolean managed; // set by setup(); unmanaged visitors adopt the nearest player or vanish
    @Nullable private UUID targetId;
    private Behavior behavior = Behavior.WATCHING;
    private int life = 600;
    private int maxStare = 60;
    private int stareTicks;
    private boolean seen;
    private int unseenAfterSeen;
    private boolean vanishOnLookAway;
    private int lookAwayDelay = 6;
    private double fleeDistance = 6;
    private boolean vanishEffects;
    @Nullable private Vec3 moveTarget;
    private double moveSpeed = 0.8;
    private int timer;
    @Nullable private BlockPos anchor;  // door/window position
    private boolean portal;
    private int knockStage;
    private int stepTimer;
    private int stuckTicks;
    private int attackCooldown;
    private int repathTimer;
    private int ambushTicks;             // HUNTING: ticks held in the reach pose before the chase
    private int lingerTicks = -1;        // WALKING_PAST/BEHIND: countdown of the pause before vanishing, -1 when inactive
    private boolean lingerOnTurn;        // BEHIND: pause briefly after the turn instead of vanishing at once
    private boolean catchReturnsHome;    // WEEPING: passed to the director on the catch
    private boolean walkAwayWhenSpotted; // WATCHING: a long stare turns it into a walk-away, once
    /** HUNTING: position at the last stuck check. */
    private Vec3 lastCheckPos = Vec3.f_82478_;

    public VisitorEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_20225_(true);
        this.m_21530_();
        this.f_21364_ = 0;
        this.f_19793_ = 1.1f;
        if (this.m_21573_() instanceof GroundPathNavigation nav) {
            nav.m_26477_(true);
        }
    }

    @Override
    protected void m_8099_() {
        // The only goal registered; all other movement comes from the behaviour ticks.
        this.f_21345_.m_25352_(0, new OpenDoorGoal(this, false));
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
            .m_22268_(Attributes.f_22276_, 300.0)
            .m_22268_(Attributes.f_22279_, 0.3)
            .m_22268_(Attributes.f_22281_, 5.0)
            .m_22268_(Attributes.f_22277_, 96.0)
            .m_22268_(Attributes.f_22278_, 1.0);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_POSE, POSE_STAND);
        this.f_19804_.m_135372_(DATA_JAW, false);
    }

    /**
     * Marks the visitor as managed so adoptNearest never runs for it; returns this for chaining.
     */
    public VisitorEntity setup(ServerPlayer target, Behavior behavior, int life) {
        this.targetId = target.m_20148_();
        this.behavior = behavior;
        this.life = life;
        this.managed = true;
        return this;
    }

    /** Stare limit, distance at which it flees, and whether looking away makes it vanish. */
    public VisitorEntity stare(int maxStareTicks, double flee, boolean vanishOnLookAway) {
        this.maxStare = maxStareTicks;
        this.fleeDistance = flee;
        this.vanishOnLookAway = vanishOnLookAway;
        return this;
    }

    public VisitorEntity move(@Nullable Vec3 target, double speed) {
        this.moveTarget = target;
        this.moveSpeed = speed;
        return this;
    }

    /**
     * Resets the knock sequence, so the first knock comes 20 ticks later.
     */
    public VisitorEntity door(BlockPos door, boolean portal) {
        this.anchor = door;
        this.portal = portal;
        this.timer = 20;
        this.knockStage = 0;
        return this;
    }

    /** Position used by the window and door behaviours. */
    public VisitorEntity anchor(@Nullable BlockPos anchor) {
        this.anchor = anchor;
        return this;
    }

    /** Whether some vanishes play the disappear sound and particle burst. */
    public VisitorEntity effects(boolean vanishEffects) {
        this.vanishEffects = vanishEffects;
        return this;
    }

    /** BEHIND: when the target turns, linger a short while before vanishing. */
    public VisitorEntity lingerOnTurn(boolean b) {
        this.lingerOnTurn = b;
        return this;
    }

    /** WEEPING: flag passed to the director when the target is caught. */
    public VisitorEntity catchReturnsHome(boolean b) {
        this.catchReturnsHome = b;
        return this;
    }

    /** WATCHING: once stared at past maxStare, walk away and fade instead of vanishing (once). */
    public VisitorEntity walkAwayWhenSpotted(boolean b) {
        this.walkAwayWhenSpotted = b;
        return this;
    }

    /** Ticks out of view after being seen before a look-away vanish. */
    public VisitorEntity lookAwayDelay(int t) {
        this.lookAwayDelay = t;
        return this;
    }

    public void setBehavior(Behavior b) {
        this.behavior = b;
    }

    /** Ticks to hold the reach pose before the hunt starts moving. */
    public void ambush(int ticks) {
        this.ambushTicks = ticks;
    }

    public Behavior getBehavior() { return behavior; }
    @Nullable public UUID getTargetId() { return targetId; }
    public boolean isPortal() { return portal; }
    @Nullable public BlockPos getAnchor() { return anchor; }
    public boolean wasSeen() { return seen; }
    public int getLife() { return life; }
    public void setLife(int life) { this.life = life; }

    public int getVisitorPose() {
        return this.f_19804_.m_135370_(DATA_POSE);
    }

    public void setVisitorPose(int pose) {
        if (getVisitorPose() != pose) {
            this.f_19804_.m_135381_(DATA_POSE, pose);
        }
    }

    public boolean isJawOpen() {
        return this.f_19804_.m_135370_(DATA_JAW);
    }

    public void setJawOpen(boolean open) {
        if (isJawOpen() != open) this.f_19804_.m_135381_(DATA_JAW, open);
    }

    /** Head height in blocks above the feet, per pose. */
    public static double headHeight(int pose) {
        return switch (pose) {
            case POSE_LEAN, POSE_PERCH -> 1.85;
            case POSE_STOOP -> 1.70;
            case POSE_CHASE -> 2.35;
            case POSE_REACH -> 2.60;
            case POSE_HANG -> 0.35;
            default -> 2.75;
        };
    }

    /** Head position, used for sight checks and sounds. */
    public Vec3 headPos() {
        return this.m_20182_().m_82520_(0, headHeight(getVisitorPose()), 0);
    }

    public Vec3 bodyPos() {
        // the hanging body sits a little higher
        return this.m_20182_().m_82520_(0, getVisitorPose() == POSE_HANG ? 1.5 : 1.3, 0);
    }

    @Nullable
    public ServerPlayer target() {
        if (targetId == null || f_19853_.f_46443_) return null;
        Player p = f_19853_.m_46003_(targetId);
        return p instanceof ServerPlayer sp ? sp : null;
    }

    @Override
    public void m_8119_() {
        // visitors not set up by the director adopt the nearest player, or vanish
        if (!f_19853_.f_46443_ && !managed && !adoptNearest()) {
            m_146870_();
            return;
        }
        super.m_8119_();

        if (f_19853_.f_46443_ || m_213877_()) return;

        ServerPlayer p = target();
        // Squared distance, so the target counts as lost beyond 220 blocks (220 × 220 = 48400), as
        // well as when dead, in another level or in spectator mode.
        if (p == null || !p.m_6084_() || p.f_19853_ != f_19853_ || p.m_5833_() || m_20280_(p) > 48400) {
            gone(Gone.LOST, false);
            return;
        }

        // These behaviours ignore life and end only through their own conditions or timers.
        boolean timed = behavior != Behavior.HUNTING && behavior != Behavior.KNOCKING
            && behavior != Behavior.CATCHING;
        if (timed && --life <= 0) {
            gone(Gone.TIMEOUT, false);
            return;
        }

        Sight.View v = Sight.view(p, headPos(), bodyPos());

        // seen is set only once here; only tickApproach clears it again.
        if (v.noticed() && !seen) {
            seen = true;
            StalkerDirector.onNoticed(p, this);
        }

        switch (behavior) {
            case WATCHING, PEEKING, DOOR_WATCHING, HANGING -> tickWatch(p, v);
            case WINDOW_WATCHING -> tickWindow(p, v);
            case KNOCKING -> tickKnock(p);
            case CATCHING -> tickCatch(p);
            case HUNTING -> tickHunt(p, v);
            case WALKING_PAST -> tickWalkPast(p, v);
            case PERIPHERAL -> tickPeripheral(p, v);
            case BEHIND -> tickBehind(p, v);
            case APPROACHING -> tickApproach(p, v);
            case WEEPING -> tickWeeping(p, v);
            case STALKING -> tickStalking(p, v);
            case DISAPPEARING -> {
                if (--timer <= 0) gone(Gone.TIMEOUT, false);
            }
        }
    }

    /** Summoned without a setup(): belongs to the nearest player within 64 blocks. */
    private boolean adoptNearest() {
        Player p = f_19853_.m_45930_(this, 64);
        if (p instanceof ServerPlayer sp) {
            // Defaults for adopted visitors: 600 ticks of life, vanish after 40 stared ticks or
            // within 4 blocks.
            setup(sp, Behavior.WATCHING, 600).stare(40, 4, false);
            return true;
        }
        return false;
    }

    /** Stationary behaviours: stop navigating, zero motion, no physics and no gravity. */
    private void holdStill() {
        this.m_21573_().m_26573_();
        this.m_20256_(Vec3.f_82478_);
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    private void walkMode() {
        this.f_19794_ = false;
        this.m_20242_(false);
    }

    private void face(double x, double y, double z) {
        double dx = x - this.m_20185_();
        double dz = z - this.m_20189_();
        float yaw = (float)(Mth.m_14136_(dz, dx) * (180D / Math.PI)) - 90.0F;
        this.m_146922_(yaw);
        this.f_20883_ = yaw;
        this.f_20885_ = yaw;
        this.m_21563_().m_24950_(x, y, z, 180.0F, 90.0F);
    }

    private void facePlayer(ServerPlayer p) {
        face(p.m_20185_(), p.m_20188_(), p.m_20189_());
    }

    private void tickWatch(ServerPlayer p, Sight.View v) {
        holdStill();
        facePlayer(p);

        if (v.distance() < fleeDistance) {
            gone(Gone.TOO_CLOSE, v.onScreen() && vanishEffects);
            return;
        }

        // Horizontal distance, because the hanging head sits far above the feet.
        if (behavior == Behavior.HANGING && horizontalDist(p) < 2.5) {
            SoundFx.play(p, ModSounds.BREATHING.get(), m_20182_(), 0.8f, 0.6f);
            gone(Gone.TOO_CLOSE, false);
            return;
        }

        if (v.staring() && ++stareTicks > maxStare) {
            // stareTicks is not reset here, so if the stare continues on the next tick,
            // tickWalkPast starts its linger at once and the visitor stops instead of walking off.
            if (walkAwayWhenSpotted && getVisitorPose() == POSE_STAND && isOnSolidGround()) {
                // instead of vanishing, walk 16 blocks directly away from the player and fade
                Vec3 away = m_20182_().m_82546_(p.m_20182_()).m_82542_(1, 0, 1).m_82541_().m_82490_(16);
                // Cleared before switching so the walk-away can happen only once per visitor.
                walkAwayWhenSpotted = false;
                behavior = Behavior.WALKING_PAST;
                moveTarget = m_20182_().m_82549_(away);
                moveSpeed = 0.7;
                // Caps the walk-away at 160 ticks, after which the timed-life check ends it.
                life = 160;
                vanishOnLookAway = true;
                return;
            }
            // Effects when configured, otherwise a 35% chance, and only within 40 blocks.
            gone(Gone.SPOTTED, vanishEffects || (v.distance() < 40 && f_19796_.m_188501_() < 0.35f));
            return;
        }

        // Counts consecutive unseen ticks and resets on any tick on screen. With lookAwayDelay 6,
        // it vanishes on the 7th unseen tick.
        if (seen && vanishOnLookAway && !v.onScreen()) {
            if (++unseenAfterSeen > lookAwayDelay) {
                gone(Gone.LOOKED_AWAY, false);
            }
        } else {
            unseenAfterSeen = 0;
        }
    }

    /** WINDOW_WATCHING: stands still outside a window, occasionally tapping on it. */
    private void tickWindow(ServerPlayer p, Sight.View v) {
        holdStill();
        facePlayer(p);
        if (v.distance() < 2.2) {
            gone(Gone.TOO_CLOSE, false);
            return;
        }
        // taps: rare, several at a time, and only while the target is looking elsewhere
        if (anchor != null && !v.onScreen() && f_19796_.m_188503_(140) == 0) {
            Vec3 g = Vec3.m_82512_(anchor);
            for (int i = 0; i < 2 + f_19796_.m_188503_(3); i++) {
                StalkerDirector.scheduleSound(p, i * 9, ModSounds.TAP.get(), g,
                    0.7f, 0.8f + f_19796_.m_188501_() * 0.2f);
            }
        }
        // Taps are rolled before the stare check, so a tap can be scheduled on the tick it
        // vanishes.
        if (v.staring() && ++stareTicks > maxStare) {
            gone(Gone.SPOTTED, false);
            return;
        }
        if (seen && vanishOnLookAway && !v.onScreen()) {
            if (++unseenAfterSeen > lookAwayDelay) gone(Gone.LOOKED_AWAY, false);
        } else {
            unseenAfterSeen = 0;
        }
    }

    private void tickKnock(ServerPlayer p) {
        holdStill();
        if (anchor == null) {
            gone(Gone.CANCELLED, false);
            return;
        }
        face(anchor.m_123341_() + 0.5, anchor.m_123342_() + 1.6, anchor.m_123343_() + 0.5);

        BlockState door = f_19853_.m_8055_(anchor);
        if (!(door.m_60734_() instanceof DoorBlock)) {
            gone(Gone.CANCELLED, false);
            return;
        }
        // An open door is checked before the distance and timer checks, so opening it always
        // counts even while the player is far.
        if (door.m_61143_(DoorBlock.f_52727_)) {
            onDoorOpened(p);
            return;
        }
        // Squared distance: gives up beyond 48 blocks.
        if (m_20280_(p) > 48 * 48) {
            gone(Gone.CANCELLED, false);
            return;
        }
        // timer starts at 20 from door(), so the first knock comes 20 ticks after setup.
        if (--timer > 0) return;

        Vec3 knockAt = Vec3.m_82512_(anchor).m_82520_(0, 0.3, 0);
        // Each wait adds the value returned by StalkerDirector.knock to a pause of 45–74 ticks
        // after round one and 55–89 after round two. The third round knocks 3 or 4 times, then
        // waits 600 ticks for a portal door or 300–499 otherwise before giving up.
        switch (knockStage++) {
            case 0 -> timer = StalkerDirector.knock(p, knockAt, 3, false) + 45 + f_19796_.m_188503_(30);
            case 1 -> timer = StalkerDirector.knock(p, knockAt, 3, false) + 55 + f_19796_.m_188503_(35);
            case 2 -> timer = StalkerDirector.knock(p, knockAt, 3 + f_19796_.m_188503_(2), true)
                + (portal ? 600 : 300 + f_19796_.m_188503_(200));
            default -> {
                // three rounds of knocking went unanswered: give up
                StalkerDirector.onKnockIgnored(p, this);
                gone(Gone.TIMEOUT, false);
            }
        }
    }

    /**
     * The door was opened: with a portal door and the visitor world enabled this starts the
     * catch sequence, otherwise the visitor is simply gone.
     */
    private void onDoorOpened(ServerPlayer p) {
        if (portal && ArrivalConfig.VISITOR_WORLD_ENABLED.get()) {
            behavior = Behavior.CATCHING;
            this.setVisitorPose(POSE_STOOP);
            // step 0.4 blocks toward the door, horizontally only
            Vec3 toDoor = Vec3.m_82539_(anchor).m_82546_(m_20182_()).m_82542_(1, 0, 1);
            // Skips the step when the horizontal offset is too small to normalise.
            if (toDoor.m_82556_() > 0.01) {
                m_146884_(m_20182_().m_82549_(toDoor.m_82541_().m_82490_(0.4)));
            }
            setJawOpen(true);
            // tickCatch counts this down: the effects and scream come 22 ticks later at 12, and
            // the target is sent away after 34 ticks.
            timer = 34;
            facePlayer(p);
            SoundFx.play(p, ModSounds.STING.get(), headPos(), 1.0f, 0.6f);
            SoundFx.play(p, ModSounds.BREATHING.get(), headPos(), 1.2f, 0.5f);
        } else {
            StalkerDirector.onDoorOpenedEmpty(p, this);
            gone(Gone.DOOR_OPENED, false);
        }
    }

    /** CATCHING: effects and a scream at tick 12 of the countdown, then the target is sent away. */
    private void tickCatch(ServerPlayer p) {
        holdStill();
        facePlayer(p);
        timer--;
        if (timer == 12) {
            p.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 80, 0, false, false));
            p.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 100, 0, false, false));
            SoundFx.play(p, ModSounds.SCREAM.get(), headPos(), 1.0f, 0.5f);
        }
        // Sending happens before gone() so the target is moved while the visitor still exists to
        // report it.
        if (timer <= 0) {
            VisitorWorld.send(p);
            gone(Gone.CAUGHT, false);
        }
    }

    private void tickHunt(ServerPlayer p, Sight.View v) {
        this.setJawOpen(true);
        double d = this.m_20270_(p);
        if (attackCooldown > 0) attackCooldown--;

        // While ambushing, it strikes at 2.1 blocks with no height check, slightly farther than
        // the 2.0 used in the chase.
        if (ambushTicks > 0) {
            // ambush: hold the reach pose in place, striking if the target is point-blank
            ambushTicks--;
            holdStill();
            this.setVisitorPose(POSE_REACH);
            facePlayer(p);
            if (d < 2.1 && attackCooldown <= 0) attack(p);
            // Switches to the chase pose on the last ambush tick so the next tick starts moving.
            if (ambushTicks == 0) this.setVisitorPose(POSE_CHASE);
            return;
        }
        walkMode();
        setVisitorPose(POSE_CHASE);

        // chase speed scales with difficulty, faster while off screen and when close
        double diff = ArrivalConfig.DIFFICULTY.get();
        // Re-paths every 8 ticks. At difficulty 1 the speed is 1.0 on screen and 1.18 off screen;
        // at difficulty 2 it is 1.15 and about 1.36; within 7 blocks it is ×1.12 more.
        if (--repathTimer <= 0) {
            repathTimer = 8;
            double speed = (v.onScreen() ? 1.0 : 1.18) * (0.85 + 0.15 * diff);
            if (d < 7) speed *= 1.12;
            this.m_21573_().m_5624_(p, speed);
        }
        this.m_21563_().m_24960_(p, 60.0F, 60.0F);

        // stuck detection: little progress over 20 ticks while not yet close
        if (f_19797_ % 20 == 0) {
            if (m_20182_().m_82554_(lastCheckPos) < 1.2 && d > 3) stuckTicks += 20;
            else stuckTicks = 0;
            lastCheckPos = m_20182_();
        }
        if (d > 30 || stuckTicks >= 60) {
            stuckTicks = 0;
            StalkerDirector.huntReposition(p, this, false);
            return;
        }

        if (f_19861_ && m_20184_().m_165925_() > 0.002 && --stepTimer <= 0) {
            stepTimer = 7;
            SoundFx.play(p, SoundFx.stepSound(f_19853_, m_20182_()), m_20182_(), 1.4f, 0.5f + f_19796_.m_188501_() * 0.1f);
        }
        if (f_19796_.m_188503_(180) == 0) {
            SoundFx.play(p, ModSounds.GROWL.get(), headPos(), 1.2f, 0.8f + f_19796_.m_188501_() * 0.2f);
        }

        // The 2.5 height limit keeps it from striking a target on another floor; attack() then
        // blocks strikes for 30 ticks.
        if (d < 2.0 && Math.abs(p.m_20186_() - this.m_20186_()) < 2.5 && attackCooldown <= 0) {
            attack(p);
        } else if (d > 9 && f_19796_.m_188503_((int)(320 / diff)) == 0) {
            // occasional reposition while far away, rate scaled by difficulty
            StalkerDirector.huntReposition(p, this, true);
        }
    }

    private void attack(ServerPlayer p) {
        attackCooldown = 30;
        this.m_6674_(InteractionHand.MAIN_HAND);
        // Damage is HUNT_DAMAGE × DIFFICULTY, forced to 0 under p.m_7500_() or on Peaceful.
        float dmg = (float) (ArrivalConfig.HUNT_DAMAGE.get() * ArrivalConfig.DIFFICULTY.get());
        if (p.m_7500_() || f_19853_.m_46791_() == Difficulty.PEACEFUL) dmg = 0;
        // Without kills, damage leaves m_21223_() at no less than 2. Worked example: 5 allows at
        // most 3, and 2 or less allows 0, which falls through to the knockback.
        if (!ArrivalConfig.HUNTS_CAN_KILL.get()) dmg = Math.min(dmg, Math.max(0, p.m_21223_() - 2));
        SoundFx.play(p, ModSounds.SCREAM.get(), headPos(), 1.2f, 0.7f);
        if (dmg > 0) {
            p.m_6469_(DamageSource.m_19370_(this), dmg);
        } else {
            // no damage allowed: knock the player back instead
            p.m_147240_(0.6, m_20185_() - p.m_20185_(), m_20189_() - p.m_20189_());
            p.f_19864_ = true;
        }
        StalkerDirector.onHuntHit(p, this);
    }

    private void tickWalkPast(ServerPlayer p, Sight.View v) {
        walkMode();
        // stareTicks carries over from earlier behaviours, so a visitor turned away from WATCHING
        // can engage on its first stared tick.
        boolean engaged = v.staring() && ++stareTicks > maxStare;
        // The linger lasts 25–49 ticks and is started only once.
        if (engaged && lingerTicks < 0) lingerTicks = 25 + f_19796_.m_188503_(25);
        if (lingerTicks >= 0) {
            // stared at for too long: stop, face the player for a moment, then vanish
            holdStill();
            facePlayer(p);
            if (--lingerTicks <= 0) gone(Gone.SPOTTED, v.onScreen() && f_19796_.m_188499_());
            return;
        }
        // still walking, unless navigation is idle on a 20-tick boundary and no new path can be made
        if (moveTarget != null && m_20182_().m_82557_(moveTarget) >= 2.0
                && (!m_21573_().m_26571_() || f_19797_ % 20 != 0
                    || m_21573_().m_26519_(moveTarget.f_82479_, moveTarget.f_82480_, moveTarget.f_82481_, moveSpeed))) {
            if (m_21573_().m_26571_()) m_21573_().m_26519_(moveTarget.f_82479_, moveTarget.f_82480_, moveTarget.f_82481_, moveSpeed);
            this.m_21563_().m_24960_(p, 30.0F, 30.0F);
            // This counter is not reset while walking, so 21 unseen ticks in total after being
            // seen end the walk.
            if (seen && vanishOnLookAway && !v.onScreen()) {
                if (++unseenAfterSeen > 20) gone(Gone.LOOKED_AWAY, false);
            }
            stepSounds(p, 0.9f, 11);
            return;
        }
        // arrived: vanish once out of view, or after 60 ticks at most
        if (!v.onScreen() || ++timer > 60) {
            gone(Gone.TIMEOUT, false);
        }
    }

    /**
     * PERIPHERAL: walks toward its target point at the edge of the player's view; vanishes
     * as soon as the player looks within 38° of it, or when it arrives.
     */
    private void tickPeripheral(ServerPlayer p, Sight.View v) {
        walkMode();
        // Vanishes when the view angle drops below 38°, before any path is made on that tick.
        if (v.angle() < 38) {
            gone(Gone.LOOKED_AWAY, false);
            return;
        }
        if (moveTarget != null && m_21573_().m_26571_()) {
            m_21573_().m_26519_(moveTarget.f_82479_, moveTarget.f_82480_, moveTarget.f_82481_, moveSpeed);
        }
        // Without a move target it vanishes on the first tick.
        if (moveTarget == null || m_20182_().m_82557_(moveTarget) < 2.0) {
            gone(Gone.TIMEOUT, false);
        }
    }

    /**
     * BEHIND: stands still behind the player, facing them. When the player turns toward it
     * with line of sight it vanishes, or with lingerOnTurn it stays a short moment first.
     */
    private void tickBehind(ServerPlayer p, Sight.View v) {
        holdStill();
        facePlayer(p);
        if (v.distance() > 8) {
            gone(Gone.TOO_CLOSE, false); // the player walked away
            return;
        }
        if (lingerTicks >= 0) {
            // Once lingering, only the 8-block check can end it early; the linger lasts 12–29
            // ticks and then vanishes with effects.
            if (--lingerTicks <= 0) gone(Gone.SPOTTED, true);
            return;
        }
        if (v.angle() < 75 && v.los()) {
            if (lingerOnTurn) {
                lingerTicks = 12 + f_19796_.m_188503_(18);
                SoundFx.play(p, ModSounds.APPEAR.get(), headPos(), 0.9f, 0.7f);
            } else {
                gone(Gone.LOOKED_AWAY, false);
            }
        }
    }

    private void tickApproach(ServerPlayer p, Sight.View v) {
        holdStill();
        facePlayer(p);
        double d = v.distance();
        if (d < 5.5) {
            SoundFx.play(p, ModSounds.BREATHING.get(), headPos(), 1.0f, 0.55f);
            gone(Gone.TOO_CLOSE, false);
            return;
        }
        if (v.staring() && ++stareTicks > maxStare) {
            gone(Gone.SPOTTED, true);
            return;
        }
        // after being seen and then out of view for 30 ticks, it moves 45% of the way closer
        if (seen && !v.onScreen() && ++unseenAfterSeen > 30) {
            unseenAfterSeen = 0;
            seen = false;
            stareTicks = 0;
            Vec3 to = p.m_20182_().m_82546_(m_20182_());
            Vec3 at = m_20182_().m_82549_(to.m_82490_(0.45));
            BlockPos feet = Placement.floorNear(f_19853_, new BlockPos(at), 3, 4, 3);
            if (feet != null) {
                m_6021_(at.f_82479_, feet.m_123342_(), at.f_82481_);
                SoundFx.play(p, SoundFx.stepSound(f_19853_, m_20182_()), m_20182_(), 1.0f, 0.5f);
            }
        }
    }

    /** WEEPING: frozen while on screen, creeps toward the player while unseen; catches at close range. */
    private void tickWeeping(ServerPlayer p, Sight.View v) {
        double d = m_20270_(p);
        // The catch is checked before the on-screen freeze, so a target that walks into it is
        // caught even while looking.
        if (d < 1.9) {
            StalkerDirector.onWeepingCatch(p, this, catchReturnsHome);
            gone(Gone.CAUGHT, false);
            return;
        }
        if (v.onScreen()) {
            holdStill();
            facePlayer(p);
            if (v.staring() && ++stareTicks > maxStare) gone(Gone.SPOTTED, false);
        } else {
            walkMode();
            if (--repathTimer <= 0) {
                repathTimer = 10;
                m_21573_().m_5624_(p, moveSpeed);
            }
            stepSounds(p, 0.8f, 10);
        }
    }


    private void tickStalking(ServerPlayer p, Sight.View v) {
        double d = v.distance();
        // Within 18 blocks it holds still even when unseen. Between 18 and 26 blocks out of view
        // it also waits, and only beyond 26 does it path toward the target.
        if (v.onScreen() || d < 18) {
            // seen or close: stand still
            holdStill();
            facePlayer(p);
            // Both checks can fire on the same tick; gone() ignores the second call.
            if (v.staring() && ++stareTicks > maxStare) gone(Gone.SPOTTED, false);
            if (d < fleeDistance) gone(Gone.TOO_CLOSE, false);
            return;
        }
        // out of view: close in while farther than 26 blocks, otherwise wait
        if (d > 26) {
            walkMode();
            if (--repathTimer <= 0) {
                // Re-paths every 15 ticks while closing in.
                repathTimer = 15;
                m_21573_().m_5624_(p, moveSpeed);
            }
        } else {
            holdStill();
            facePlayer(p);
        }
    }

    /** Footstep sounds for the walking behaviours, played to the target. */
    private void stepSounds(ServerPlayer p, float volume, int interval) {
        // Movement threshold 0.001, half the one used by the hunt footsteps.
        if (f_19861_ && m_20184_().m_165925_() > 0.001 && --stepTimer <= 0) {
            stepTimer = interval;
            SoundFx.play(p, SoundFx.stepSound(f_19853_, m_20182_()), m_20182_(), volume, 0.55f + f_19796_.m_188501_() * 0.1f);
        }
    }

    private boolean isOnSolidGround() {
        return Placement.floor(f_19853_, m_20183_().m_7495_());
    }

    private double horizontalDist(Entity e) {
        double dx = e.m_20185_() - this.m_20185_();
        double dz = e.m_20189_() - this.m_20189_();
        return Math.sqrt(dx * dx + dz * dz);
    }

    /** Removes the visitor, optionally with sound and particles, and reports it to the director. */
    public void gone(Gone why, boolean effects) {
        // Makes repeat calls harmless: a behaviour may call gone() twice in one tick (tickStalking
        // can hit both its stare and distance checks), and only the first one reports to the
        // director.
        if (m_213877_()) return;
        ServerPlayer p = target();
        // The director hears of the removal only while the target still resolves; the entity is
        // removed either way.
        if (p != null) {
            if (effects) {
                SoundFx.play(p, ModSounds.DISAPPEAR.get(), headPos(), 0.8f, 0.8f + f_19796_.m_188501_() * 0.2f);
                if (f_19853_ instanceof ServerLevel sl) {
                    sl.m_8624_(p, ParticleTypes.f_123755_, true,
                        m_20185_(), m_20186_() + 1.4, m_20189_(), 12, 0.25, 0.8, 0.25, 0.01);
                }
            }
            StalkerDirector.onVisitorGone(p, this, why);
        }
        m_146870_();
    }

    // ---- damage: only the out-of-world source applies; player hits make it react instead ----

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Only this source reaches the normal damage handling; every other source returns false
        // and never lowers health.
        if (source == DamageSource.f_19317_) return super.m_6469_(source, amount);
        if (f_19853_.f_46443_) return false;
        // Damage whose m_7639_() is not a player is dropped with no reaction.
        boolean melee = source.m_7639_() instanceof Player;
        if (melee) {
            ServerPlayer p = target();
            if (behavior == Behavior.HUNTING && p != null) {
                // hit during a hunt: growl and reposition
                SoundFx.play(p, ModSounds.GROWL.get(), headPos(), 1.2f, 0.6f);
                StalkerDirector.huntReposition(p, this, false);
            } else if (behavior != Behavior.CATCHING) {
                gone(Gone.HIT, true);
            }
        }
        return false;
    }

    /** With ONLY_TARGET_SEES, the entity is only sent to its target and to spectators. */
    @Override
    public boolean m_6459_(ServerPlayer player) {
        // An unmanaged visitor with no targetId is sent to every player.
        return !ArrivalConfig.ONLY_TARGET_SEES.get() || targetId == null
            || player.m_5833_() || targetId.equals(player.m_20148_());
    }

    /**
     * Constant for every pose; the per-pose head used for sight and sounds comes from
     * headHeight().
     */
    @Override protected float m_6431_(Pose pose, EntityDimensions dims) { return 1.8f; }

    @Override
    public boolean m_6783_(double distSq) {
        // distSq is squared, so the limit is squared too: with a factor of 1.0 the cut-off is 256
        // blocks.
        double d = 256.0 * m_20150_();
        return distSq < d * d;
    }

    @Override public AABB m_6921_() { return this.m_20191_().m_82377_(1, 1.6, 1); }

    // ---- controlled by the director: no fall damage, no despawn, no leads, no pushing ----
    @Override public boolean m_142535_(float distance, float multiplier, DamageSource source) { return false; }
    @Override public boolean m_6094_() { return false; }
    @Override protected void m_6138_() {}
    @Override public boolean m_5829_() { return false; }
    @Override public boolean m_7337_(Entity other) { return false; }
    @Override public boolean m_6785_(double distanceToClosestPlayer) { return false; }
    @Override public void m_6043_() {}
    @Override public boolean m_6573_(Player player) { return false; }
    @Override public boolean m_6072_() { return false; }
    @Override public boolean m_6040_() { return true; }
    @Override public boolean m_6063_() { return false; }
    @Override public boolean m_7301_(MobEffectInstance effect) { return false; }
    @Override public boolean m_6052_() { return false; }

    // ---- silent ----
    @Override protected void m_7355_(BlockPos pos, BlockState state) {}
    @Override protected @Nullable SoundEvent m_7515_() { return null; }
    @Override protected @Nullable SoundEvent m_7975_(DamageSource damageSource) { return null; }
    @Override protected @Nullable SoundEvent m_5592_() { return null; }

    @Override
    public String toString() {
        return "the_arrival:visitor[" + behavior + " @" + m_20183_().m_123344_() + "]";
    }
}
