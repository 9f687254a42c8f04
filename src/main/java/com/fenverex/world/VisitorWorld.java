package com.fenverex.world;

import com.fenverex.ArrivalConfig;
import com.fenverex.FenveRex;
import com.fenverex.director.ArrivalData;
import com.fenverex.director.Placement;
import com.fenverex.director.SoundFx;
import com.fenverex.director.StalkState;
import com.fenverex.director.StalkerDirector;
import com.fenverex.entity.VisitorEntity;
import com.fenverex.registry.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The Visitor World: a flat pocket dimension players are sent into.
 *
 * Entering stores the dimension, position and facing the player came from,
 * plus the tick they arrived. Coming back restores them to that spot.
 */
@Mod.EventBusSubscriber(modid = "the_arrival")
public final class VisitorWorld {

    private VisitorWorld() {}

    public static boolean isIn(ServerPlayer player) {
        return player.f_19853_.m_46472_() == FenveRex.VISITOR_WORLD;
    }

    /** Sends the player in: remembers where they were, lays a floor and plays the ambience. */
    public static void send(ServerPlayer player) {
        MinecraftServer server = player.f_8924_;
        ServerLevel vw = server.m_129880_(FenveRex.VISITOR_WORLD);
        if (vw == null) {
            FenveRex.LOG.error("Visitor World dimension is missing - is the datapack disabled?");
            return;
        }
        // Already inside means returning here, so the stored return point is never overwritten
        // with a position in the Visitor World.
        if (isIn(player)) {
            return;
        }

        CompoundTag data = ArrivalData.get(player);
        long now = player.f_19853_.m_46467_();

        // Remember where the player came from.
        data.m_128359_("vwDim", player.f_19853_.m_46472_().m_135782_().toString());
        data.m_128347_("vwX", player.m_20185_());
        data.m_128347_("vwY", player.m_20186_());
        data.m_128347_("vwZ", player.m_20189_());
        data.m_128350_("vwYaw", player.m_146908_());
        data.m_128350_("vwPitch", player.m_146909_());

        data.m_128379_("inVW", true);
        data.m_128356_("vwEnter", now);
        data.m_128405_("vwTrips", data.m_128451_("vwTrips") + 1);
        // The chance has a floor of 0.05, so zero or a negative setting cannot divide by zero. The
        // cooldown is 36000 ticks divided by the chance: 0.5 gives 72000 ticks, and anything at or
        // below 0.05 gives 720000.
        double chance = Math.max(0.05, ArrivalConfig.VISITOR_WORLD_CHANCE.get());
        data.m_128356_("vwCooldownUntil", now + Math.round(36000.0 / chance));

        StalkState state = StalkerDirector.state(player);
        state.vwCollecting = false;
        // Delays the first ambient by 100 ticks, because entering already plays one.
        state.nextVwAmbient = now + 100;

        // The floor: a 3x3 pad at the bottom of the world under the player.
        int x = Mth.m_14107_(player.m_20185_());
        int z = Mth.m_14107_(player.m_20189_());
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                // The pad sits on the level's lowest block row, under the player's floored x and
                // z. Blocks that are already the pad block are left alone.
                BlockPos g = new BlockPos(x + dx, vw.m_141937_(), z + dz);
                if (!vw.m_8055_(g).m_60713_(Blocks.f_50440_)) {
                    vw.m_46597_(g, Blocks.f_50440_.m_49966_());
                }
            }
        }

        // Zeroed on both sides of the teleport, so no value from before or during the move carries
        // over.
        player.f_19789_ = 0;
        player.m_8999_(vw, x + 0.5, vw.m_141937_() + 1, z + 0.5, player.m_146908_(), 0);
        player.f_19789_ = 0;

        SoundFx.play(player, ModSounds.WORLD_AMBIENT.get(), SoundSource.AMBIENT,
                player.m_146892_(), 1.0f, 0.8f);
    }

    /**
     * Back to the world the player was taken from, at the stored position and
     * facing, or the overworld spawn if that is not available.
     */
    public static void returnHome(ServerPlayer player) {
        MinecraftServer server = player.f_8924_;
        CompoundTag data = ArrivalData.get(player);

        ServerLevel dest = null;
        if (data.m_128441_("vwDim")) {
            dest = server.m_129880_(ResourceKey.m_135785_(Registry.f_122819_,
                    new ResourceLocation(data.m_128461_("vwDim"))));
        }
        float yaw = data.m_128457_("vwYaw");
        float pitch = data.m_128457_("vwPitch");

        double x;
        double y;
        double z;
        // Falls back to spawn when no dimension is stored, the stored one is not loaded, it is the
        // Visitor World itself, or no position was saved.
        if (dest == null || dest.m_46472_() == FenveRex.VISITOR_WORLD || !data.m_128441_("vwX")) {
            // No usable return point: the overworld spawn.
            dest = server.m_129783_();
            BlockPos spawnPos = dest.m_220360_();
            x = spawnPos.m_123341_() + 0.5;
            y = spawnPos.m_123342_();
            z = spawnPos.m_123343_() + 0.5;
        } else {
            x = data.m_128459_("vwX");
            y = data.m_128459_("vwY");
            z = data.m_128459_("vwZ");
        }

        data.m_128379_("inVW", false);
        // The grace period is 200 ticks from the destination's game time. safe() checks it against
        // the player's current level.
        data.m_128356_("safeUntil", dest.m_46467_() + 200);

        // Zeroed and motion cleared on both sides of the teleport, so nothing from the Visitor
        // World carries into the landing.
        player.f_19789_ = 0;
        player.m_20256_(Vec3.f_82478_);
        player.m_8999_(dest, x, y, z, yaw, pitch);
        player.f_19789_ = 0;
        player.m_20256_(Vec3.f_82478_);

        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 100, 4, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 60, 0, false, false));
        SoundFx.play(player, ModSounds.DISAPPEAR.get(), player.m_146892_(), 0.8f, 0.6f);
    }

    /** Moves the player 300-700 blocks away in a random direction within the current level. */
    public static void displace(ServerPlayer player) {
        ServerLevel level = player.m_9236_();
        RandomSource random = player.m_217043_();
        double angle = random.m_188500_() * Math.PI * 2;
        double dist = Mth.m_216263_(random, 300, 700);
        int x = Mth.m_14107_(player.m_20185_() + Math.cos(angle) * dist);
        int z = Mth.m_14107_(player.m_20189_() + Math.sin(angle) * dist);

        // A single pad block is placed at the bottom of the current level, and the player lands
        // one block above it.
        BlockPos pos = new BlockPos(x, level.m_141937_(), z);
        if (!level.m_8055_(pos).m_60713_(Blocks.f_50440_)) {
            level.m_46597_(pos, Blocks.f_50440_.m_49966_());
        }
        player.m_8999_(level, x + 0.5, level.m_141937_() + 1, z + 0.5, random.m_188501_() * 360, 0);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 120, 0, false, false));
    }

    /** Per-tick checks: a fall-out safety net inside, and clearing a stale flag outside. */
    public static void tickPlayer(ServerPlayer player, StalkState state) {
        if (isIn(player)) {
            // Fell below the floor: send the player home.
            if (player.m_20186_() < player.f_19853_.m_141937_() - 3 && player.m_6084_()) {
                returnHome(player);
            }
        } else if (player.f_19797_ % 40 == 0) {
            // Returning any other way (a portal, a command) clears the flag.
            CompoundTag data = ArrivalData.get(player);
            if (data.m_128471_("inVW")) {
                data.m_128379_("inVW", false);
            }
        }
    }

    /** Director logic while the player is inside the Visitor World. */
    public static void think(ServerPlayer player, StalkState state, CompoundTag data, long now) {
        RandomSource random = player.m_217043_();

        // Mark the visit as started if it was not already.
        if (!data.m_128471_("inVW")) {
            data.m_128379_("inVW", true);
            data.m_128356_("vwEnter", now);
        }

        // Ambient sounds between events.
        if (now >= state.nextVwAmbient) {
            // The next ambient falls between 400 and 1099 ticks from now.
            state.nextVwAmbient = now + 400 + random.m_188503_(700);
            Vec3 at = SoundFx.around(player.m_146892_(), 12, random.m_188501_() * 360);
            SoundEvent ambient = random.m_188499_() ? ModSounds.WORLD_AMBIENT.get() : ModSounds.WORLD_WIND.get();
            SoundFx.play(player, ambient, SoundSource.AMBIENT, at, 1.0f, 0.9f + random.m_188501_() * 0.2f);
        }

        // Past the time limit, a visitor comes to collect the player.
        long inside = now - data.m_128454_("vwEnter");
        int max = ArrivalConfig.VISITOR_WORLD_MAX_MINUTES.get();
        // Zero or a negative limit turns collection off. The limit is in minutes at 1200 ticks
        // each, so 5 minutes means 6000 ticks; MIN is a long, which keeps the product from
        // overflowing int.
        if (max > 0 && inside > max * ArrivalData.MIN && !state.vwCollecting) {
            // Clears other visitors before the collector appears. The flag is set only when a spot
            // is found, so a missing spot is retried on the next think. Regular events stop once
            // the limit has passed either way.
            state.discardVisitors();
            Placement.Spot spot = Placement.field(player, 18, 22, 150, 180, false);
            if (spot != null) {
                StalkerDirector.spawn(player, state, spot, VisitorEntity.Behavior.WEEPING,
                        Integer.MAX_VALUE, v -> v.stare(Integer.MAX_VALUE, 0, false)
                                .move(null, 1.5).catchReturnsHome(true));
                state.vwCollecting = true;
                SoundFx.play(player, ModSounds.BREATHING.get(),
                        player.m_146892_().m_82549_(Placement.flatLook(player).m_82490_(-2)), 1.0f, 0.5f);
            }
            return;
        }

        // Tension builds only while no visitor is out and the director is not paused.
        if (state.hasVisitor() || StalkerDirector.paused) {
            return;
        }
        // Fast pacing builds tension ten times faster.
        state.tension += ArrivalConfig.STALKING_INTENSITY.get()
                * (StalkerDirector.fastPacing ? 10 : 1);
        if (state.tension < state.threshold) {
            return;
        }
        // A failed event leaves the tension as it is, so it is tried again on the next think.
        if (!event(player, state, random, random.m_188501_())) {
            return;
        }
        state.tension = 0;
        // Each fired event sets a fresh random threshold between 6 and 20.
        state.threshold = Mth.m_216263_(random, 6, 20);
        state.eventsFired++;
    }

    /** One Visitor World event; false means it fizzled and the tension is kept. */
    public static boolean event(ServerPlayer player, StalkState state, RandomSource random, float roll) {
        long now = player.f_19853_.m_46467_();

        // Roll bands give the share of each event: horizon 0.33, approach 0.22, behind 0.13,
        // follow 0.14, many 0.08, sound 0.10.
        if (roll < 0.33f) {
            // A watcher far out on the plain.
            state.lastEvent = "VW_HORIZON";
            Placement.Spot spot = Placement.field(player, 46, 58, 20, 150, false);
            return spot != null && StalkerDirector.spawn(player, state, spot,
                    VisitorEntity.Behavior.WATCHING, 400 + random.m_188503_(500),
                    v -> v.stare(30 + random.m_188503_(40), 18, random.m_188499_())) != null;
        } else if (roll < 0.55f) {
            // Something walks slowly towards the player.
            state.lastEvent = "VW_APPROACH";
            Placement.Spot spot = Placement.field(player, 34, 46, 120, 180, false);
            return spot != null && StalkerDirector.spawn(player, state, spot,
                    VisitorEntity.Behavior.WEEPING, 1800, v -> v.stare(80, 0, false)
                            .move(null, Mth.m_216263_(random, 1.0, 1.4))) != null;
        } else if (roll < 0.68f) {
            // Right behind the player, with breathing; it may linger when they turn.
            state.lastEvent = "VW_BEHIND";
            Placement.Spot spot = Placement.behind(player);
            if (spot == null) {
                return false;
            }
            VisitorEntity visitor = StalkerDirector.spawn(player, state, spot,
                    VisitorEntity.Behavior.BEHIND, 160, v -> v.lingerOnTurn(random.m_188499_()));
            if (visitor != null) {
                SoundFx.play(player, ModSounds.BREATHING.get(), visitor.headPos(), 0.6f, 0.7f);
            }
            return visitor != null;
        } else if (roll < 0.82f) {
            // The follower: stalks the player from closer range.
            state.lastEvent = "VW_FOLLOW";
            Placement.Spot spot = Placement.field(player, 24, 30, 140, 180, false);
            return spot != null && StalkerDirector.spawn(player, state, spot,
                    VisitorEntity.Behavior.STALKING, 1200,
                    v -> v.stare(40, 8, false).move(null, 1.1)) != null;
        } else if (roll < 0.9f) {
            // Several watchers spread in a ring around the player at a distance.
            state.lastEvent = "VW_MANY";
            // Three to five watchers, spaced evenly from a random base angle with up to 15 degrees
            // of jitter. For example, four watchers sit about 90 degrees apart.
            int count = 3 + random.m_188503_(3);
            double base = player.m_146908_() + random.m_188501_() * 360;
            boolean any = false;
            for (int i = 0; i < count; i++) {
                Vec3 at = SoundFx.around(player.m_20182_(), Mth.m_216263_(random, 50, 58),
                        base + i * (360.0 / count) + Mth.m_216263_(random, -15, 15));
                BlockPos g = Placement.surface(player.f_19853_, Mth.m_14107_(at.f_82479_), Mth.m_14107_(at.f_82481_));
                if (g == null || !Placement.standable(player.f_19853_, g, 3)) {
                    continue;
                }
                any |= StalkerDirector.spawn(player, state, new Placement.Spot(Vec3.m_82539_(g), VisitorEntity.POSE_STAND, null, null),
                        VisitorEntity.Behavior.WATCHING, 400,
                        v -> v.stare(15, 25, false)) != null;
            }
            // True if at least one watcher spawned. Spots that are not standable are skipped.
            return any;
        } else {
            // Footsteps or a whisper nearby, with nothing there.
            state.lastEvent = "VW_SOUND";
            Vec3 center = SoundFx.around(player.m_20182_(), Mth.m_216263_(random, 10, 18),
                    random.m_188501_() * 360);
            if (random.m_188499_()) {
                Vec3 dir = center.m_82546_(player.m_20182_()).m_82541_();
                SoundFx.footsteps(state, player.f_19853_, now, center,
                        center.m_82546_(dir.m_82490_(6)), 8, 10, 1.3f, random);
            } else {
                SoundFx.play(player, ModSounds.WHISPER.get(), center.m_82520_(0, 1.5, 0), 0.9f, 0.8f);
            }
            // Sound events cannot fail, so they always reset the tension.
            return true;
        }
    }

    /** True during the short grace period after returning home. */
    public static boolean safe(ServerPlayer player) {
        return player.f_19853_.m_46467_() < ArrivalData.get(player).m_128454_("safeUntil");
    }

    @SubscribeEvent
    public static void onFall(LivingFallEvent event) {
        // Inside the Visitor World and during the grace period, falls never deal damage.
        if (event.getEntity() instanceof ServerPlayer player && (safe(player) || isIn(player))) {
            event.setDistance(0);
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onAttack(LivingAttackEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (event.getSource() == DamageSource.f_19317_ && isIn(player)) {
            // Void damage inside the Visitor World sends the player home instead.
            event.setCanceled(true);
            returnHome(player);
        } else if (event.getSource() == DamageSource.f_19315_ && safe(player)) {
            event.setCanceled(true);
        }
    }
}
