/*
 * Runs the server-side stalking for each player: every server tick it plays scheduled sounds that
 * are due and ticks the visitor world, and once per second per player it runs think, which either
 * builds tension and fires a stalk event or advances the Visitation Hunt. Runtime state for each
 * player lives in a StalkState held in STATES, and stage, intro step, exposure, home door and
 * cooldowns live in the CompoundTag from ArrivalData.get. Events that show a visitor go through
 * spawn, which tracks the visitor in the player's state. Visitors report back through the public
 * callbacks, which often queue a follow-up event that think runs once its tick arrives. Forge
 * handlers clear this state on logout, dimension change, respawn and server stop, and feed block
 * placement, door use and sleep checks into it.
 */
package com.fenverex.director;

import com.fenverex.ArrivalConfig;
import com.fenverex.FenveRex;
import com.fenverex.entity.VisitorEntity;
import com.fenverex.registry.ModEntities;
import com.fenverex.registry.ModSounds;
import com.fenverex.world.VisitorWorld;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** The server-side brain: paces stalking events per player, drives the
 *  Visitation Hunt and plays scheduled sounds. */
@Mod.EventBusSubscriber(modid = "the_arrival")
public final class StalkerDirector {

    /**
     * Runtime state for each player, keyed by UUID. state creates entries lazily, logout removes
     * them and server stop wipes them. activeVisitors and crowded read every entry, so any state
     * still held here counts toward the global visitor cap.
     */
    private static final Map<UUID, StalkState> STATES = new HashMap<>();
    /**
     * When set, think still runs hunts, placement decay and exposure growth, but it fires neither
     * regular nor follow-up events.
     */
    public static boolean paused;
    /**
     * Multiplies tension gain by 12 and makes fired draw thresholds of 4 to 7. At intensity 1 a
     * single think adds 12, which already passes the largest threshold of 7, so an event fires
     * every second.
     */
    public static boolean fastPacing;

    private StalkerDirector() {}

    /**
     * Creates the entry on first request, so callers never get null. Use stateIfPresent where a
     * lookup must not create an entry.
     */
    public static StalkState state(ServerPlayer p) {
        return STATES.computeIfAbsent(p.m_20148_(), StalkState::new);
    }

    @Nullable
    public static StalkState stateIfPresent(UUID id) {
        // Returns null for any player without an entry, for example after logout.
        return STATES.get(id);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent e) {
        // Forge posts this event in two phases every tick. Acting only on END runs each step once
        // per tick.
        if (e.phase != TickEvent.Phase.END) return;
        MinecraftServer server = e.getServer();
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            StalkState st = state(p);
            // Sounds and the visitor-world tick run every tick so their timing stays exact. Only
            // think is throttled below.
            tickSounds(p, st);
            VisitorWorld.tickPlayer(p, st);
            // The sum of the two per-player values modulo 20 lets think run on one tick in twenty
            // for each player, and players whose sums differ land on different ticks, which
            // spreads the load. Each think therefore stands for one second, as huntIndoorSeconds
            // and the exposure step assume.
            if ((p.f_19797_ + p.m_19879_()) % 20 != 0) continue; // heavy logic 1/s, staggered
            try {
                think(p, st);
            } catch (Exception ex) {
                FenveRex.LOG.error("The Arrival director failed for {}", p.m_36316_().getName(), ex);
            }
        }
    }

    private static void tickSounds(ServerPlayer p, StalkState st) {
        // Plays every queued sound whose tick has come and removes it through the iterator, which
        // is what makes removal inside the loop possible. Sounds due later stay queued. Sounds due
        // on the same tick play in list order, not in order of their at values.
        if (st.sounds.isEmpty()) return;
        long now = p.f_19853_.m_46467_();
        Iterator<SoundFx.Scheduled> it = st.sounds.iterator();
        while (it.hasNext()) {
            SoundFx.Scheduled s = it.next();
            if (s.at() <= now) {
                SoundFx.play(p, s.sound(), s.source(), s.pos(), s.volume(), s.pitch());
                it.remove();
            }
        }
        // If more than 256 sounds are still pending after playback, the whole queue is dropped
        // instead of trimmed, so runaway scheduling can't grow it without bound.
        if (st.sounds.size() > 256) st.sounds.clear(); // safety valve
    }

    // ------------------------------------------------------------------
    // Eligibility
    // ------------------------------------------------------------------

    public static boolean eligible(ServerPlayer p) {
        if (p.m_5833_() || !p.m_6084_() || p.m_5803_()) return false;
        if (p.m_7500_() && !ArrivalConfig.AFFECT_CREATIVE.get()) return false;
        // Dimensions are checked in order: the visitor world and Level.f_46428_ always qualify,
        // and Level.f_46429_ and Level.f_46430_ never do. Any other dimension also needs
        // OTHER_DIMENSIONS and both dimension-type checks. The visitor world must still pass the
        // player checks above.
        ResourceKey<Level> dim = p.f_19853_.m_46472_();
        if (dim == FenveRex.VISITOR_WORLD || dim == Level.f_46428_) return true;
        if (dim == Level.f_46429_ || dim == Level.f_46430_) return false;
        // Other dimensions only when enabled, and only if they have a sky and no ceiling.
        return ArrivalConfig.OTHER_DIMENSIONS.get() && p.f_19853_.m_6042_().f_223549_()
                && !p.f_19853_.m_6042_().f_63856_();
    }

    // ------------------------------------------------------------------
    // The cycle
    // ------------------------------------------------------------------

    private static void think(ServerPlayer p, StalkState st) {
        // Runs once per second per player. The order matters: eligibility, placement decay, the
        // visitor-world handoff, exposure, the hunt, follow-ups, then tension.
        ServerLevel level = p.m_9236_();
        long now = level.m_46467_();
        // prune runs before any check below that reads the visitor list.
        st.prune();

        if (!eligible(p)) {
            // An ineligible player ends a running hunt only when failing the m_6084_ or m_5833_
            // check. Other reasons for ineligibility leave the hunt phase as it is. natural is
            // false, so no distant door sound plays.
            if (st.hunt != StalkState.HuntPhase.NONE && (!p.m_6084_() || p.m_5833_()))
                endHunt(p, st, ArrivalData.get(p), now, false);
            return;
        }

        CompoundTag d = ArrivalData.get(p);
        // Placement history decays so the player isn't stuck in permanent vigilance.
        if (now - st.lastPlacementDecay > 600) { st.placements /= 2; st.lastPlacementDecay = now; }

        // The visitor world runs its own logic with the same state and tag. Exposure, hunts and
        // regular events below don't apply there.
        if (level.m_46472_() == FenveRex.VISITOR_WORLD) { VisitorWorld.think(p, st, d, now); return; }

        // Exposure grows by 20 times ESCALATION_SPEED per think, rounded. A speed of 1.5 gives 30
        // per second.
        d.m_128356_("exposure", d.m_128454_("exposure") + Math.round(20 * ArrivalConfig.ESCALATION_SPEED.get()));

        int stage = ArrivalData.stage(d);
        Context ctx = Context.of(p, st, d);

        // tickHunt returns true when a hunt starts, runs or ends on this think, so nothing else
        // fires. An ANNOUNCED hunt returns false, and tension keeps building at 2.5 times the
        // rate.
        if (tickHunt(p, st, d, ctx, stage, now)) return; // hunt mode owns the slot

        // While this player has a live visitor, or paused is set, tension also stops building,
        // because the return comes before the increment.
        if (st.hasVisitor() || paused) return;

        // A queued follow-up ignores tension and the visitor cap. It is cleared before it runs, so
        // a follow-up that fails is dropped, not retried.
        if (st.followUp != null && now >= st.followUpAt) {
            StalkEvent f = st.followUp;
            st.followUp = null;
            if (run(p, st, d, ctx, stage, f, now)) fired(p, st, f, now, stage);
            return;
        }

        st.tension += tensionRate(p, ctx, st);
        if (st.tension < st.threshold) return;
        // The cap counts the visitors of all players. Tension stays above the threshold meanwhile,
        // so the event fires on the first think after a slot frees up.
        if (activeVisitors() >= ArrivalConfig.MAX_ACTIVE_VISITORS.get()) return;

        fire(p, st, d, ctx, stage, now);
    }

    private static double tensionRate(ServerPlayer p, Context ctx, StalkState st) {
        // Factors multiply. At intensity 1, night plus a thunderstorm gives 1 × 1.35 × 1.2 = 1.62
        // per think, so a threshold of 81 takes 50 seconds, and being underground would add
        // another factor of 1.2.
        double r = ArrivalConfig.STALKING_INTENSITY.get();
        if (ctx.night()) r *= 1.35;
        if (ctx.underground()) r *= 1.2;
        if (p.f_19853_.m_46470_()) r *= 1.2;          // thunderstorms
        if (st.hunt == StalkState.HuntPhase.ANNOUNCED) r *= 2.5;
        if (fastPacing) r *= 12;
        return r;
    }

    /**
     * stage indexes both arrays, so it must be 0 to 3. The draw lies between that stage's bounds:
     * stage 2 gives 35 to 85, so later stages fire more often.
     */
    static double newThreshold(int stage, RandomSource r) {
        double[] lo = {70, 45, 35, 25};
        double[] hi = {160, 110, 85, 70};
        return Mth.m_216263_(r, lo[stage], hi[stage]);
    }

    /**
     * Prunes and sums the visitors of every player. This server-wide count is compared against
     * MAX_ACTIVE_VISITORS.
     */
    private static int activeVisitors() {
        int n = 0;
        for (StalkState s : STATES.values()) {
            s.prune();
            n += s.visitors.size();
        }
        return n;
    }

    /** True if another player within 48 blocks has a visitor or just had an event. */
    private static boolean crowded(ServerPlayer p, long now) {
        for (ServerPlayer o : p.m_9236_().m_6907_()) {
            // 2304 is 48 squared, so the squared-distance comparison matches the 48-block radius
            // without a square root.
            if (o == p || o.m_20280_(p) > 2304.0) continue;
            StalkState s = STATES.get(o.m_20148_());
            // A neighbour counts as busy if it has a visitor or fired an event within the last 300
            // ticks, which is 15 seconds.
            if (s != null && (s.hasVisitor() || now - s.lastEventTick < 300)) return true;
        }
        return false;
    }

    // ------------------------------------------------------------------
    // Event selection
    // ------------------------------------------------------------------

    private static void fire(ServerPlayer p, StalkState st, CompoundTag d, Context ctx, int stage, long now) {
        // The intro runs first while intro is below INTRO_DONE at stage 0. After that, events
        // rotate through categories.
        RandomSource r = p.m_217043_();
        int intro = d.m_128451_("intro");

        // --- The Approach: first night plays out as discovery, not ambush. ---
        if (stage == 0 && intro < ArrivalData.INTRO_DONE) {
            boolean ok;
            // Step 0 can't fail, because run always returns true for DISTANT_FOOTSTEPS. Step 2
            // can't fail either. Step 1 and every step from 3 until INTRO_DONE depend on finding a
            // placement and can fail.
            switch (intro) {
                case 0 -> ok = run(p, st, d, ctx, stage, ctx.underground() ? StalkEvent.DIGGING : StalkEvent.TWIG_SNAP, now)
                        || run(p, st, d, ctx, stage, StalkEvent.DISTANT_FOOTSTEPS, now);
                case 1 -> ok = farSilhouette(p, st)
                        || run(p, st, d, ctx, stage, StalkEvent.CAVE_END, now);
                case 2 -> ok = run(p, st, d, ctx, stage, StalkEvent.DISTANT_FOOTSTEPS, now);
                default -> ok = run(p, st, d, ctx, stage, StalkEvent.TREE_PEEK, now)
                        || run(p, st, d, ctx, 1, StalkEvent.CORNER_PEEK, now)
                        || run(p, st, d, ctx, stage, StalkEvent.FIELD_WATCHER, now)
                        || run(p, st, d, ctx, stage, StalkEvent.CAVE_END, now);
            }
            // On success the intro counter advances and tension restarts against a stage-0
            // threshold. On failure the step stays the same for the retry.
            if (ok) {
                d.m_128405_("intro", intro + 1);
                st.lastEvent = "intro" + intro;
                st.tension = 0; st.threshold = newThreshold(0, r);
                st.lastEventTick = now; st.eventsFired++;
            } else st.tension = st.threshold * 0.8; // retry soon
            return;
        }

        // --- Rotation through the categories unlocked by the current stage. ---
        StalkEvent.Cat[] cycle = StalkEvent.Cat.values();
        // Stage 0 unlocks the first two categories and each later stage one more, capped at the
        // last category. With five categories, stage 3 gives maxBeat 4 and unlocks all five.
        int maxBeat = Math.min(stage + 2, cycle.length - 1);
        // The modulo keeps a stored beat inside the range the current stage unlocks.
        int beat = st.beat % (maxBeat + 1);
        boolean onlySounds = crowded(p, now);    // someone nearby is already being haunted
        StalkEvent chosen = null;

        // Starting at the current beat, each unlocked category is tried once in rotation until an
        // event runs. A beat of 2 with maxBeat 3 tries categories 2, 3, 0 and 1.
        for (int attempt = 0; attempt <= maxBeat && chosen == null; attempt++) {
            StalkEvent.Cat cat = cycle[(beat + attempt) % (maxBeat + 1)];
            // While a neighbour is busy, only PRESENCE and SOUND categories are considered.
            if (onlySounds && cat != StalkEvent.Cat.PRESENCE && cat != StalkEvent.Cat.SOUND) continue;
            List<StalkEvent> options = new ArrayList<>();
            for (StalkEvent e : StalkEvent.values())
                if (e.cat == cat && e.minStage <= stage && e.where.test(ctx) && !st.recent.contains(e)) options.add(e);
            // Events are drawn by weight without replacement. An event that fails to run is
            // removed, so the next draw picks among the rest.
            while (!options.isEmpty() && chosen == null) {
                StalkEvent e = weighted(options, r);
                options.remove(e);
                if (run(p, st, d, ctx, stage, e, now)) chosen = e;
            }
        }
        // When nothing in any unlocked category runs, DISTANT_FOOTSTEPS fires even if crowding or
        // recency excluded it. The rotation below still advances.
        if (chosen == null) {
            chosen = StalkEvent.DISTANT_FOOTSTEPS;
            if (!run(p, st, d, ctx, stage, chosen, now)) return;
        }

        fired(p, st, chosen, now, stage);
        // Usually advance one beat; sometimes repeat or skip one.
        float roll = r.m_188501_();
        // A roll below 0.15 repeats the beat, 0.15 to 0.35 skips one, and anything else advances
        // one. Beat 2 with maxBeat 3 and a roll of 0.2 gives (2 + 2) % 4 = 0. The step is taken
        // from the starting beat, not from the category that actually fired.
        st.beat = (beat + (roll < 0.15f ? 0 : roll < 0.35f ? 2 : 1)) % (maxBeat + 1);
    }

    /**
     * Bookkeeping shared by regular, follow-up and forced events: it records the event in recent,
     * its name and tick, and the count, then resets tension and draws the next threshold for the
     * given stage.
     */
    private static void fired(ServerPlayer p, StalkState st, StalkEvent e, long now, int stage) {
        st.remember(e);
        st.lastEvent = e.name();
        st.lastEventTick = now;
        st.eventsFired++;
        st.tension = 0;
        st.threshold = fastPacing
                ? 4 + p.m_217043_().m_188503_(4)
                : newThreshold(stage, p.m_217043_());
    }

    /**
     * Needs a non-empty list. pick is drawn below the total, and weights are subtracted in list
     * order until it goes negative. With weights 3 and 1, a pick of 2 gives 2 − 3 = −1 and returns
     * the first event, and a pick of 3 gives 0 then −1 and returns the second. When the total is
     * zero, Math.max keeps the draw valid and the first option is returned.
     */
    private static StalkEvent weighted(List<StalkEvent> options, RandomSource r) {
        int total = 0;
        for (StalkEvent e : options) total += e.weight;
        int pick = r.m_188503_(Math.max(1, total));
        for (StalkEvent e : options) { pick -= e.weight; if (pick < 0) return e; }
        return options.get(0);
    }

    /** Admin / audit entry point: run a specific event now. Returns whether it fired. */
    public static boolean forceEvent(ServerPlayer p, StalkEvent e) {
        // Skips eligibility, tension, pause and the visitor cap. run gets stage 3, so the
        // FIELD_WATCHER distance and the FOOTSTEPS_NEAR follow-up behave as at stage 3, while the
        // next threshold uses the player's real stage.
        StalkState st = state(p);
        CompoundTag d = ArrivalData.get(p);
        Context ctx = Context.of(p, st, d);
        long now = p.f_19853_.m_46467_();
        boolean ok = run(p, st, d, ctx, 3, e, now);
        if (ok) fired(p, st, e, now, ArrivalData.stage(d));
        return ok;
    }

    private static int ticks(RandomSource r, int minSec, int maxSec) {
        // Turns a random span of whole seconds into ticks: ticks(r, 25, 50) gives about 500 to
        // 1000.
        return 20 * Mth.m_216271_(r, minSec, maxSec);
    }

    // ------------------------------------------------------------------
    // Event execution helpers
    // ------------------------------------------------------------------

    private static boolean run(ServerPlayer p, StalkState st, CompoundTag d, Context ctx,
                               int stage, StalkEvent e, long now) {
        // Returns whether the event actually happened. Sound-only events queue into st.sounds and
        // return true. Sightings return false when no placement is found or spawn fails, which
        // lets fire try another candidate. Of all the cases, only FIELD_WATCHER and FOOTSTEPS_NEAR
        // read stage.
        RandomSource r = p.m_217043_();
        ServerLevel l = p.m_9236_();
        switch (e) {
            case DISTANT_FOOTSTEPS -> {
                // The centre lies 16 to 24 blocks out, at the player's yaw plus 60 to 300 degrees,
                // so it never falls within 60 degrees of that yaw.
                Vec3 c = SoundFx.around(p.m_20182_(), Mth.m_216263_(r, 16, 24), p.m_146908_() + Mth.m_216263_(r, 60, 300));
                Vec3 dir = c.m_82546_(p.m_20182_()).m_82541_();
                // (−z, 0, x) is the horizontal direction at right angles to dir. The random sign
                // picks a side, and the steps run 9 blocks along it, passing across the player's
                // side instead of toward the player.
                Vec3 perp = new Vec3(-dir.f_82481_, 0, dir.f_82479_).m_82490_(r.m_188499_() ? 1 : -1);
                SoundFx.footsteps(st, l, now, c, c.m_82549_(perp.m_82490_(9)), 8 + r.m_188503_(5), 11, 1.7f, r);
                return true;
            }
            case TWIG_SNAP -> {
                Vec3 at = SoundFx.around(p.m_20182_(), Mth.m_216263_(r, 9, 17), p.m_146908_() + Mth.m_216263_(r, 100, 260));
                SoundFx.schedule(st, now + 2, ModSounds.TWIG.get(), at, 1.3f, 0.8f + r.m_188501_() * 0.2f);
                return true;
            }
            case DIGGING -> {
                // The source may sit 6 blocks below to 4 above the player. Each of the 4 to 7 hits
                // takes i times its own fresh 12-to-18 gap, so the spacing is uneven: hit 1 with a
                // gap of 18 lands at 18, and hit 2 with a gap of 12 lands at 24.
                Vec3 at = SoundFx.around(p.m_20182_(), Mth.m_216263_(r, 10, 18), r.m_188501_() * 360)
                        .m_82520_(0, Mth.m_216263_(r, -6, 4), 0);
                int hits = 4 + r.m_188503_(4);
                for (int i = 0; i < hits; i++)
                    SoundFx.schedule(st, now + i * (12 + r.m_188503_(7)), ModSounds.DIGGING.get(),
                            at, 1.4f, 0.7f + r.m_188501_() * 0.15f);
                return true;
            }
            case FAR_WHISPER -> {
                Vec3 at = SoundFx.around(p.m_146892_(), Mth.m_216263_(r, 8, 12), r.m_188501_() * 360);
                SoundFx.schedule(st, now + 1, ModSounds.WHISPER.get(), at, 0.9f, 0.8f + r.m_188501_() * 0.2f);
                return true;
            }
            case DISTANT_KNOCK -> {
                Placement.DoorSpot ds = Placement.door(p, 20, false, false);
                // Uses a nearby door when one is found, otherwise a random point 14 to 22 blocks
                // away and one block up.
                Vec3 at = ds != null ? Vec3.m_82512_(ds.door())
                        : SoundFx.around(p.m_20182_(), Mth.m_216263_(r, 14, 22), r.m_188501_() * 360).m_82520_(0, 1, 0);
                // knock returns the tick of the last rap, so the optional second round starts 40
                // to 69 ticks after the first ends.
                long t = SoundFx.knock(st, now + 2, at, 3, false, r);
                st.knockRaps += 3;
                if (r.m_188499_()) SoundFx.knock(st, t + 40 + r.m_188503_(30), at, 3, false, r);
                return true;
            }
            case SILHOUETTE -> {
                Placement.Spot s = Placement.field(p, 45, 80, 40, 75, true);
                if (s == null) return false;
                return spawn(p, st, s, VisitorEntity.Behavior.WATCHING, 50 + r.m_188503_(40),
                        v -> v.stare(10, 20, true).lookAwayDelay(2)) != null;
            }
            case FIELD_WATCHER -> {
                // The minimum distance shrinks with stage and by 30% at night: stage 1 at night
                // gives 40 × 0.7 = 28, so the spot is searched 28 to 63 blocks out.
                double min = new double[]{55, 40, 30, 24}[stage];
                if (ctx.night()) min *= 0.7;
                Placement.Spot s = Placement.field(p, min, min + 35, 30, 115, true);
                if (s == null) return false;
                return spawn(p, st, s, VisitorEntity.Behavior.WATCHING, ticks(r, 25, 50),
                        v -> v.stare(20 + r.m_188503_(50), 14, r.m_188501_() < 0.6f)
                              .walkAwayWhenSpotted(r.m_188501_() < 0.25f)) != null;
            }
            case CLIFF_WATCHER -> {
                Placement.Spot s = Placement.high(p, 18, 60, 7);
                if (s == null) return false;
                return spawn(p, st, s, VisitorEntity.Behavior.WATCHING, ticks(r, 30, 60),
                        v -> v.stare(30 + r.m_188503_(60), 10, false)) != null;
            }
            case TREE_TOP -> {
                Placement.Spot s = Placement.treeTop(p);
                if (s == null) return false;
                return spawn(p, st, s, VisitorEntity.Behavior.WATCHING, ticks(r, 30, 50),
                        v -> v.stare(20 + r.m_188503_(40), 8, r.m_188499_())) != null;
            }
            case ROOFTOP -> {
                Placement.Spot s = Placement.rooftop(p, 10, 45, false);
                if (s == null) return false;
                return spawn(p, st, s, VisitorEntity.Behavior.WATCHING, ticks(r, 30, 60),
                        v -> v.stare(30 + r.m_188503_(50), 8, false)) != null;
            }
            case WALK_PAST_FAR, WALK_PAST_NEAR -> {
                boolean far = e == StalkEvent.WALK_PAST_FAR;
                // Far walks search 35 to 60 blocks out and near walks 16 to 26. The visitor then
                // moves to the spot's moveTarget.
                Placement.Spot s = far ? Placement.walkPast(p, 35, 60) : Placement.walkPast(p, 16, 26);
                if (s == null) return false;
                Vec3 dest = s.moveTarget();
                return spawn(p, st, s, VisitorEntity.Behavior.WALKING_PAST, ticks(r, 25, 35),
                        v -> v.stare(far ? 40 : 25, 6, false).move(dest, far ? 0.55 : 0.6)) != null;
            }
            case CAVE_END -> {
                Placement.Spot s = Placement.tunnelEnd(p, 14, 44, 40);
                if (s == null) return false;
                return spawn(p, st, s, VisitorEntity.Behavior.WATCHING, ticks(r, 30, 60),
                        v -> v.stare(15 + r.m_188503_(35), 8, r.m_188499_())) != null;
            }
            case OUTSIDE_HOUSE -> {
                Placement.Spot s = Placement.yard(p);
                if (s == null) return false;
                return spawn(p, st, s, VisitorEntity.Behavior.WATCHING, ticks(r, 40, 80),
                        v -> v.stare(40 + r.m_188503_(60), 6, false)) != null;
            }
            case FOOTSTEPS_NEAR -> {
                Vec3 from, to;
                // Indoors the steps swing 70 degrees around the player, from 7.5 to 6.5 blocks.
                // Outdoors they start 13 blocks away at the yaw plus 110 to 250 degrees, behind
                // the player, and close to 5 blocks.
                if (ctx.indoors()) {
                    double a = r.m_188501_() * 360;
                    from = SoundFx.around(p.m_20182_(), 7.5, a);
                    to = SoundFx.around(p.m_20182_(), 6.5, a + 70 * (r.m_188499_() ? 1 : -1));
                } else {
                    double a = p.m_146908_() + Mth.m_216263_(r, 110, 250);
                    from = SoundFx.around(p.m_20182_(), 13, a);
                    to = SoundFx.around(p.m_20182_(), 5, a + Mth.m_216263_(r, -20, 20));
                }
                int steps = 6 + r.m_188503_(4);
                SoundFx.footsteps(st, l, now, from, to, steps, 10, 1f, r);
                // Sometimes the steps are followed by a visitor at the window or behind the player.
                if (stage >= 2 && r.m_188501_() < 0.35f) {
                    st.followUp = ctx.indoors() ? StalkEvent.WINDOW : StalkEvent.BEHIND;
                    st.followUpAt = now + steps * 10L + 20 + r.m_188503_(40);
                }
                return true;
            }
            case BREATHING -> {
                // back is flatLook reversed and scaled to 1.3, placing both breaths just behind
                // the eyes, 44 ticks apart.
                Vec3 back = Placement.flatLook(p).m_82490_(-1.3);
                Vec3 at = p.m_146892_().m_82549_(back);
                SoundFx.schedule(st, now + 1, ModSounds.BREATHING.get(), at, 0.6f, 0.9f);
                SoundFx.schedule(st, now + 45, ModSounds.BREATHING.get(), at, 0.55f, 0.85f);
                return true;
            }
            case WHISPER -> {
                Vec3 at = p.m_146892_().m_82549_(Placement.flatLook(p).m_82490_(-1.5))
                        .m_82520_(Mth.m_216263_(r, -1.5, 1.5), 0.2, Mth.m_216263_(r, -1.5, 1.5));
                SoundFx.schedule(st, now + 1, ModSounds.WHISPER.get(), at, 0.55f, 0.9f + r.m_188501_() * 0.15f);
                return true;
            }
            case FOOTSTEPS_ABOVE -> {
                double dy;
                // Indoors the steps need a roof within 12 blocks, since roofHeight returns a
                // negative value otherwise, and they are placed one block above it, measured from
                // eye height. Outdoors, 65% of them are 5 to 8 blocks above and the rest that far
                // below.
                if (ctx.indoors()) {
                    int roof = Context.roofHeight(l, new BlockPos(p.m_146892_()), 12);
                    if (roof < 0) return false;
                    dy = p.m_20192_() + roof + 1;
                } else {
                    dy = r.m_188501_() < 0.65f ? Mth.m_216263_(r, 5, 8) : -Mth.m_216263_(r, 5, 8);
                }
                Vec3 dir = Placement.dirFromYaw(r.m_188501_() * 360);
                Vec3 c = p.m_20182_().m_82520_(0, dy, 0);
                // The steps cross 10 blocks through the centre along a random horizontal
                // direction.
                SoundFx.footsteps(st, l, now, c.m_82546_(dir.m_82490_(5)), c.m_82549_(dir.m_82490_(5)),
                        7 + r.m_188503_(3), 13, 1.2f, r);
                return true;
            }
            case DOOR_CREAK -> {
                Placement.DoorSpot ds = Placement.door(p, 12, false, false);
                // The creak needs a door 60 degrees or more off the player's view, by angleTo.
                if (ds == null || Sight.angleTo(p, Vec3.m_82512_(ds.door())) < 60) return false;
                Vec3 at = Vec3.m_82512_(ds.door());
                SoundFx.schedule(st, now + 1, ModSounds.DOOR.get(), at, 0.9f, 0.7f);
                SoundFx.schedule(st, now + 30 + r.m_188503_(30), ModSounds.DOOR.get(), at, 0.9f, 0.6f);
                return true;
            }
            case WINDOW_TAP -> {
                BlockPos g = Placement.glassOutOfView(p, 8);
                if (g == null) return false;
                // Plays 3 to 7 taps on one glass block, each with its own 8-to-11 gap multiplied
                // by its index.
                int taps = 3 + r.m_188503_(3);
                for (int i = 0; i < taps; i++)
                    SoundFx.schedule(st, now + i * (8 + r.m_188503_(4)), ModSounds.TAP.get(),
                            Vec3.m_82512_(g), 0.8f, 0.8f + r.m_188501_() * 0.2f);
                return true;
            }
            case TREE_PEEK -> {
                Placement.Spot s = Placement.behindTree(p, 12, 34);
                if (s == null) return false;
                return spawn(p, st, s, VisitorEntity.Behavior.PEEKING, ticks(r, 20, 45),
                        v -> v.stare(8 + r.m_188503_(25), 7, r.m_188501_() < 0.4f)) != null;
            }
            case CORNER_PEEK -> {
                Placement.Spot s = Placement.peek(p, 6, 22, ctx.underground());
                if (s == null) return false;
                return spawn(p, st, s, VisitorEntity.Behavior.PEEKING, ticks(r, 15, 35),
                        v -> v.stare(6 + r.m_188503_(20), 5, r.m_188499_())) != null;
            }
            case STARE -> {
                Placement.Spot s = Placement.field(p, 12, 22, 60, 150, true);
                if (s == null) return false;
                return spawn(p, st, s, VisitorEntity.Behavior.WATCHING, ticks(r, 40, 70),
                        v -> v.stare(80 + r.m_188503_(120), 7, false)) != null;
            }
            case PERIPHERAL -> {
                Placement.Spot s = Placement.peripheral(p);
                if (s == null) return false;
                Vec3 dest = s.moveTarget();
                return spawn(p, st, s, VisitorEntity.Behavior.PERIPHERAL, 60,
                        v -> v.move(dest, 1.3)) != null;
            }
            case OTHER_TUNNEL -> {
                Placement.Spot s = Placement.tunnelEnd(p, 8, 24, 70);
                if (s == null) return false;
                return spawn(p, st, s, VisitorEntity.Behavior.PEEKING, ticks(r, 20, 40),
                        v -> v.stare(10 + r.m_188503_(20), 5, r.m_188499_())) != null;
            }
            case HANGING -> {
                Placement.Spot s = Placement.ceiling(p);
                if (s == null) return false;
                return spawn(p, st, s, VisitorEntity.Behavior.HANGING, ticks(r, 20, 45),
                        v -> v.stare(15 + r.m_188503_(25), 4, false)) != null;
            }
            case BUILD_ROOF -> {
                Placement.Spot s = Placement.rooftop(p, 3, 14, true);
                // If rooftop finds nothing, a field spot is used instead.
                if (s == null) s = Placement.field(p, 10, 20, 60, 160, true);
                if (s == null) return false;
                return spawn(p, st, s, VisitorEntity.Behavior.WATCHING, ticks(r, 25, 45),
                        v -> v.stare(20 + r.m_188503_(30), 4, false)) != null;
            }
            case WINDOW -> {
                Placement.Spot s = Placement.window(p, 10, true);
                if (s == null) return false;
                BlockPos glass = s.anchor();
                return spawn(p, st, s, VisitorEntity.Behavior.WINDOW_WATCHING, ticks(r, 20, 45),
                        v -> v.stare(20 + r.m_188503_(50), 2, r.m_188499_()).lookAwayDelay(10)
                              .anchor(glass)) != null;
            }
            case DOOR_WATCH -> {
                Placement.DoorSpot ds = null;
                // Outdoors, the remembered home door is preferred when its position passes the
                // level check and still holds a DoorBlock. Otherwise any door within 14 blocks is
                // searched.
                if (!ctx.indoors() && d.m_128441_("homeDoor")) {
                    BlockPos door = BlockPos.m_122022_(d.m_128454_("homeDoor"));
                    if (l.m_46749_(door) && l.m_8055_(door).m_60734_() instanceof DoorBlock)
                        ds = Placement.doorOutside(l, door, l.m_8055_(door), p.m_20182_());
                }
                if (ds == null) ds = Placement.door(p, 14, false, ctx.indoors());
                if (ds == null) return false;
                return spawn(p, st, new Placement.Spot(ds.outside(), VisitorEntity.POSE_STAND),
                        VisitorEntity.Behavior.DOOR_WATCHING, ticks(r, 30, 60),
                        v -> v.stare(30 + r.m_188503_(50), 3, false)) != null;
            }
            case KNOCK -> { return startKnock(p, st, d, false, now); }
            case PORTAL_KNOCK -> {
                // A portal knock needs the visitor world enabled with a positive chance,
                // vwCooldownUntil passed, and a random draw no greater than half the configured
                // chance. startKnock then sets a 6000-tick cooldown.
                if (!ArrivalConfig.VISITOR_WORLD_ENABLED.get() || ArrivalConfig.VISITOR_WORLD_CHANCE.get() <= 0
                        || now < d.m_128454_("vwCooldownUntil")
                        || r.m_188500_() > 0.5 * ArrivalConfig.VISITOR_WORLD_CHANCE.get()) return false;
                return startKnock(p, st, d, true, now);
            }
            case CIRCLE_HOUSE -> {
                // The steps walk a 220-degree arc at radius 6 to 8. With 20 steps each is 11
                // degrees and 10 ticks (plus 0 to 2) apart. Each step's height snaps to a floor
                // found by floorNear, or the raw point is kept if none is found.
                double rad = Mth.m_216263_(r, 6, 8);
                double a0 = r.m_188501_() * 360;
                int dir = r.m_188499_() ? 1 : -1;
                int steps = 14 + r.m_188503_(8);
                for (int i = 0; i < steps; i++) {
                    Vec3 at = SoundFx.around(p.m_20182_(), rad, a0 + dir * i * (220.0 / steps));
                    BlockPos g = Placement.floorNear(l, new BlockPos(at.f_82479_, p.m_20186_(), at.f_82481_), 2, 3, 2);
                    Vec3 pos = g == null ? at : new Vec3(at.f_82479_, g.m_123342_(), at.f_82481_);
                    SoundFx.schedule(st, now + i * 10L + r.m_188503_(3), SoundFx.stepSound(l, pos),
                            pos, 1.0f, 0.55f + r.m_188501_() * 0.1f);
                }
                // Half the time a WINDOW follow-up comes 40 ticks after the last step.
                if (r.m_188499_()) {
                    st.followUp = StalkEvent.WINDOW;
                    st.followUpAt = now + steps * 10L + 40;
                }
                return true;
            }
            case ROOF_FOOTSTEPS -> {
                int roof = Context.roofHeight(l, new BlockPos(p.m_146892_()), 12);
                if (roof < 0) return false;
                // The height is the floor of eye level plus roof + 1, so the steps sound on top of
                // the roof and cross 8 blocks.
                Vec3 c = new Vec3(p.m_20185_(), Math.floor(p.m_20188_()) + roof + 1, p.m_20189_());
                Vec3 dir = Placement.dirFromYaw(r.m_188501_() * 360);
                SoundFx.footsteps(st, l, now, c.m_82546_(dir.m_82490_(4)), c.m_82549_(dir.m_82490_(4)),
                        6 + r.m_188503_(4), 14, 1.0f, r);
                return true;
            }
            case TORCH_OUT -> {
                // TORCH_OUT and DOOR_OPEN both change the world, so both require
                // WORLD_INTERACTION.
                if (!ArrivalConfig.WORLD_INTERACTION.get()) return false;
                List<BlockPos> torches = Placement.torchesOutOfView(p, 10);
                if (torches.isEmpty()) return false;
                // A small cluster goes out together.
                int n = 1 + r.m_188503_(Math.min(3, torches.size()));
                for (int i = 0; i < n; i++) {
                    BlockPos t = torches.get(i);
                    BlockState ts = l.m_8055_(t);
                    l.m_7471_(t, false);
                    Block.m_49840_(l, t, new ItemStack(ts.m_60734_().m_5456_()));
                    l.m_8624_(p, ParticleTypes.f_123762_, true, t.m_123341_() + 0.5, t.m_123342_() + 0.6,
                            t.m_123343_() + 0.5, 6, 0.1, 0.1, 0.1, 0.01);
                    SoundFx.play(p, SoundEvents.f_11937_, SoundSource.BLOCKS, Vec3.m_82512_(t), 0.4f, 1.4f);
                }
                return true;
            }
            case DOOR_OPEN -> {
                if (!ArrivalConfig.WORLD_INTERACTION.get()) return false;
                Placement.DoorSpot ds = Placement.door(p, 16, true, false);
                if (ds == null) return false;
                BlockState doorState = l.m_8055_(ds.door());
                // The door must pass DoorBlock's state check, be at least 4 blocks away (a squared
                // distance of 16), and be 70 degrees or more off the player's view before it is
                // set open.
                if (!DoorBlock.m_52817_(doorState) || ds.door().m_123331_(p.m_20183_()) < 16
                        || Sight.angleTo(p, Vec3.m_82512_(ds.door())) < 70) return false;
                ((DoorBlock) doorState.m_60734_()).m_153165_(null, l, doorState, ds.door(), true);
                return true;
            }
            case BEHIND -> {
                Placement.Spot s = Placement.behind(p);
                if (s == null) return false;
                // The visitor lives 100 to 219 and lingers on turn in 35% of cases. A breath at
                // its head follows 10 ticks later.
                VisitorEntity v = spawn(p, st, s, VisitorEntity.Behavior.BEHIND,
                        100 + r.m_188503_(120), x -> x.lingerOnTurn(r.m_188501_() < 0.35f));
                if (v == null) return false;
                SoundFx.schedule(st, now + 10, ModSounds.BREATHING.get(), v.headPos(), 0.55f, 0.8f);
                return true;
            }
            case APPROACH -> {
                Placement.Spot s = Placement.field(p, 26, 38, 50, 130, true);
                if (s == null) return false;
                return spawn(p, st, s, VisitorEntity.Behavior.APPROACHING, ticks(r, 60, 100),
                        v -> v.stare(40 + r.m_188503_(40), 5, false)) != null;
            }
        }
        // Reached only for events without a case above, which then count as failed.
        return false;
    }

    private static boolean farSilhouette(ServerPlayer p, StalkState st) {
        // Used only for intro step 1. It tries a far field spot first, then a nearer, wider one,
        // and gives the visitor a life of 800, much longer than a regular SILHOUETTE.
        Placement.Spot s = Placement.field(p, 70, 105, 25, 70, true);
        if (s == null) s = Placement.field(p, 50, 80, 25, 90, true);
        if (s == null) return false;
        return spawn(p, st, s, VisitorEntity.Behavior.WATCHING, 800,
                v -> v.stare(15, 25, true).lookAwayDelay(4)) != null;
    }

    // ------------------------------------------------------------------
    // Spawning + callbacks
    // ------------------------------------------------------------------

    @Nullable
    public static VisitorEntity spawn(ServerPlayer p, StalkState st, Placement.Spot s,
                                      VisitorEntity.Behavior b, int life,
                                      @Nullable Consumer<VisitorEntity> cfg) {
        // Creates a visitor at the spot facing the player, and tracks it in st.visitors only after
        // the level accepts it. It returns null when creation or adding fails, which run treats as
        // a failed event.
        VisitorEntity v = ModEntities.VISITOR.get().m_20615_(p.f_19853_);
        if (v == null) return null;
        double dx = p.m_20185_() - s.pos().f_82479_, dz = p.m_20189_() - s.pos().f_82481_;
        // The arctangent of dz over dx gives the angle from the spot toward the player, and
        // subtracting 90 degrees turns it into Minecraft yaw, where 0 faces +z. A player 5 blocks
        // toward +z gives 90 − 90 = 0.
        float yaw = (float) (Mth.m_14136_(dz, dx) * (180.0 / Math.PI)) - 90;
        v.m_7678_(s.pos().f_82479_, s.pos().f_82480_, s.pos().f_82481_, yaw, 0);
        v.m_5616_(yaw); v.f_20883_ = yaw;
        v.setup(p, b, life);
        v.setVisitorPose(s.pose());
        // Only WALKING_PAST, PERIPHERAL and HUNTING keep collision and gravity, because they move.
        if (b != VisitorEntity.Behavior.WALKING_PAST && b != VisitorEntity.Behavior.PERIPHERAL
                && b != VisitorEntity.Behavior.HUNTING) {
            // Stationary visitors ignore collisions and gravity.
            v.f_19794_ = true;
            v.m_20242_(true);
        }
        // cfg runs before the level receives the entity, so its settings apply from the visitor's
        // first tick.
        if (cfg != null) cfg.accept(v);
        if (!p.f_19853_.m_7967_(v)) return null;
        st.visitors.add(v);
        return v;
    }

    /** Convenience for content code that wants a sound relative to the player. */
    public static void scheduleSound(ServerPlayer p, int delay, SoundEvent sound, Vec3 pos, float vol, float pitch) {
        // Turns the relative delay into an absolute tick in the player's queue, which tickSounds
        // plays once that tick is reached.
        SoundFx.schedule(state(p), p.f_19853_.m_46467_() + delay, sound, pos, vol, pitch);
    }

    public static void onNoticed(ServerPlayer p, VisitorEntity v) {
        // Records when the player last noticed a visitor. A non-hunting visitor within 28 blocks
        // gets the sting 30% of the time.
        StalkState st = state(p);
        st.lastNoticedTick = p.f_19853_.m_46467_();
        double d = v.m_20270_(p);
        // A nearby non-hunting visitor sometimes gets an appearance sting when noticed.
        if (v.getBehavior() != VisitorEntity.Behavior.HUNTING && d < 28 && p.m_217043_().m_188501_() < 0.3f) {
            SoundFx.play(p, ModSounds.APPEAR.get(), v.headPos(), 0.6f, 0.7f + p.m_217043_().m_188501_() * 0.2f);
        }
    }

    public static void onVisitorGone(ServerPlayer p, VisitorEntity v, VisitorEntity.Gone why) {
        // Stops tracking the visitor. What follows depends on its behaviour, the dimension, the
        // hunt phase and why it left.
        StalkState st = state(p);
        st.visitors.remove(v);
        long now = p.f_19853_.m_46467_();
        RandomSource r = p.m_217043_();

        // Hunters only schedule their respawn.
        if (v.getBehavior() == VisitorEntity.Behavior.HUNTING) {
            // The respawn delay is 60 to 159 ticks divided by DIFFICULTY: 100 at difficulty 2
            // gives 50. tickHunt spawns the next hunter once this tick passes and firstVisitor
            // returns null.
            st.huntRespawnAt = now + Math.round((60 + r.m_188503_(100)) / ArrivalConfig.DIFFICULTY.get());
            return;
        }
        // In the visitor world and during any hunt phase, an ordinary visitor leaving has no
        // aftermath, and tension isn't reset.
        if (p.f_19853_.m_46472_() == FenveRex.VISITOR_WORLD || st.hunt != StalkState.HuntPhase.NONE) return;

        st.tension = 0;
        // An existing follow-up takes priority, and nothing below overwrites it.
        if (st.followUp != null) return;

        switch (why) {
            case SPOTTED -> { // you kept watching: sometimes they try something else
                if (r.m_188501_() < 0.35f) {
                    StalkEvent[] next = {StalkEvent.TREE_PEEK, StalkEvent.CORNER_PEEK, StalkEvent.FIELD_WATCHER,
                            StalkEvent.CAVE_END, StalkEvent.WINDOW, StalkEvent.OUTSIDE_HOUSE,
                            StalkEvent.ROOFTOP, StalkEvent.OTHER_TUNNEL};
                    // Picks one of the eight sightings evenly, 100 to 399 ticks later.
                    st.followUp = next[r.m_188503_(next.length)];
                    st.followUpAt = now + 100 + r.m_188503_(300);
                }
            }
            case LOOKED_AWAY -> { // sometimes footsteps come closer afterwards
                if (r.m_188501_() < 0.2f) {
                    st.followUp = StalkEvent.FOOTSTEPS_NEAR;
                    st.followUpAt = now + 40 + r.m_188503_(60);
                }
            }
            case HIT -> { // they retreat, and something worse follows
                // A hit always queues a follow-up 80 to 159 ticks later: BEHIND from stage 2, near
                // footsteps before that.
                st.followUp = ArrivalData.stage(ArrivalData.get(p)) >= 2 ? StalkEvent.BEHIND : StalkEvent.FOOTSTEPS_NEAR;
                st.followUpAt = now + 80 + r.m_188503_(80);
            }
            default -> {}
        }
    }

    public static int knock(ServerPlayer p, Vec3 door, int raps, boolean heavy) {
        // Queues the raps starting now and returns their length in ticks, so callers can time what
        // follows the last rap. knockRaps adds up every rap requested.
        StalkState st = state(p);
        long now = p.f_19853_.m_46467_();
        long end = SoundFx.knock(st, now, door, raps, heavy, p.m_217043_());
        st.knockRaps += raps;
        return (int) (end - now);
    }

    // ------------------------------------------------------------------
    // Knocking, unanswered
    // ------------------------------------------------------------------

    private static boolean startKnock(ServerPlayer p, StalkState st, CompoundTag d, boolean portal, long now) {
        // The visitor stands outside a door found within 14 blocks, with a life of 2400 ticks, and
        // that door becomes home. portal goes to the visitor, and for portal knocks it also blocks
        // further ones for 6000 ticks.
        Placement.DoorSpot ds = Placement.door(p, 14, true, true);
        if (ds == null) return false;
        VisitorEntity v = spawn(p, st, new Placement.Spot(ds.outside(), VisitorEntity.POSE_STAND),
                VisitorEntity.Behavior.KNOCKING, 2400, null);
        if (v == null) return false;
        v.door(ds.door(), portal);
        rememberHome(p, d, ds.door());
        if (portal) d.m_128356_("vwCooldownUntil", now + 6000);
        return true;
    }

    /** Admin entry point: clear existing visitors and start a knocking visitor directly. */
    public static boolean forceKnock(ServerPlayer p, boolean portal) {
        StalkState st = state(p);
        // Existing visitors are discarded first, so the knocker is the only one.
        st.discardVisitors();
        return startKnock(p, st, ArrivalData.get(p), portal, p.f_19853_.m_46467_());
    }

    public static void onKnockIgnored(ServerPlayer p, VisitorEntity v) {
        StalkState st = state(p);
        long now = p.f_19853_.m_46467_();
        RandomSource r = p.m_217043_();
        // Footsteps lead away from the door.
        Vec3 from = v.m_20182_();
        // away is the horizontal direction from the player to the visitor, normalized and scaled
        // to 12, so the steps recede straight away from the player. 40% of ignored knocks also
        // queue WINDOW 300 to 599 ticks later.
        Vec3 away = from.m_82546_(p.m_20182_()).m_82542_(1, 0, 1).m_82541_().m_82490_(12);
        SoundFx.footsteps(st, p.f_19853_, now + 10, from, from.m_82549_(away), 8, 12, 1.0f, r);
        if (r.m_188501_() < 0.4f) { st.followUp = StalkEvent.WINDOW; st.followUpAt = now + 300 + r.m_188503_(300); }
    }

    public static void onDoorOpenedEmpty(ServerPlayer p, VisitorEntity v) {
        StalkState st = state(p);
        long now = p.f_19853_.m_46467_();
        RandomSource r = p.m_217043_();
        // The roll splits three ways: below 0.45, breathing behind the player. From 0.45 to 0.7, a
        // BEHIND follow-up, but only from stage 2. Anything else, including 0.45 to 0.7 below
        // stage 2, a whisper 1.5 blocks above the visitor.
        float roll = r.m_188501_();
        if (roll < 0.45f) {
            Vec3 at = p.m_146892_().m_82549_(Placement.flatLook(p).m_82490_(-1.3));
            SoundFx.schedule(st, now + 25 + r.m_188503_(20), ModSounds.BREATHING.get(), at, 0.6f, 0.8f);
        } else if (roll < 0.7f && ArrivalData.stage(ArrivalData.get(p)) >= 2) {
            st.followUp = StalkEvent.BEHIND; st.followUpAt = now + 60 + r.m_188503_(60);
        } else {
            SoundFx.schedule(st, now + 30, ModSounds.WHISPER.get(), v.m_20182_().m_82520_(0, 1.5, 0), 0.7f, 0.8f);
        }
    }

    /** A weeping visitor caught the player; in the visitor world this also moves the player. */
    public static void onWeepingCatch(ServerPlayer p, VisitorEntity v, boolean returnsHome) {
        // The scream and the effect apply in every dimension. Only in the visitor world is the
        // player also moved.
        SoundFx.play(p, ModSounds.SCREAM.get(), v.headPos(), 1.2f, 0.6f);
        p.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 100, 0, false, false));
        if (p.f_19853_.m_46472_() != FenveRex.VISITOR_WORLD) return;
        if (returnsHome) VisitorWorld.returnHome(p);
        else VisitorWorld.displace(p);
    }

    private static void rememberHome(ServerPlayer p, CompoundTag d, BlockPos door) {
        // Stores the door as a packed long and the dimension id as a string. DOOR_WATCH unpacks
        // the long with BlockPos.m_122022_.
        d.m_128356_("homeDoor", door.m_121878_());
        d.m_128359_("homeDim", p.f_19853_.m_46472_().m_135782_().toString());
    }

    // ------------------------------------------------------------------
    // Visitation Hunt
    // ------------------------------------------------------------------

    /** @return true if the hunt occupies the event slot this tick. */
    private static boolean tickHunt(ServerPlayer p, StalkState st, CompoundTag d,
                                    Context ctx, int stage, long now) {
        // Phases run NONE, ANNOUNCED, ACTIVE, then back to NONE. It is called once per think for
        // eligible players outside the visitor world.
        RandomSource r = p.m_217043_();
        switch (st.hunt) {
            case NONE -> {
                // Once canHunt holds, a 1-in-90 draw per think averages 90 seconds until an
                // announcement. The hunt then starts 20 to 70 seconds later.
                if (canHunt(p, d, ctx, stage, now) && r.m_188503_(90) == 0)
                    announceHunt(p, st, now + ticks(r, 20, 70));
                return false;
            }
            case ANNOUNCED -> {
                // At daybreak an unforced announcement is dropped without calling endHunt, so no
                // cooldown is set.
                if (!ctx.night() && !st.huntForced) { st.hunt = StalkState.HuntPhase.NONE; return false; }
                if (now >= st.huntStartAt) { beginHunt(p, st, ctx, now); return true; }
                return false;
            }
            case ACTIVE -> {
                boolean dawn = !ctx.night() && !st.huntForced;
                // The hunt ends when its time runs out, at daybreak unless forced, when the player
                // fails the m_6084_ check, or after the move into the visitor world. It still
                // returns true on that think.
                if (now >= st.huntEndAt || dawn || !p.m_6084_() || p.f_19853_.m_46472_() == FenveRex.VISITOR_WORLD) {
                    endHunt(p, st, d, now, true);
                    return true;
                }
                if (now >= st.nextHeartbeat) {
                    // Heartbeats are due 30 to 44 ticks apart but only checked once per second, so
                    // a beat due 35 ticks ahead plays on the think 40 ticks later.
                    st.nextHeartbeat = now + 30 + r.m_188503_(15);
                    SoundFx.play(p, ModSounds.HEARTBEAT.get(), SoundSource.AMBIENT, p.m_146892_(), 0.6f, 1.0f);
                }
                VisitorEntity h = st.firstVisitor();
                if (h == null && now >= st.huntRespawnAt) spawnHunter(p, st, ctx, false);

                // Staying indoors too long may turn the hunt into a portal knock at the door.
                st.huntIndoorSeconds = ctx.indoors() ? st.huntIndoorSeconds + 1 : 0;
                if (st.huntIndoorSeconds > 20 && ArrivalConfig.VISITOR_WORLD_ENABLED.get()
                        && now >= d.m_128454_("vwCooldownUntil") && r.m_188503_(25) == 0
                        && Placement.door(p, 14, true, true) != null) {
                    endHunt(p, st, d, now, false);
                    st.discardVisitors();
                    startKnock(p, st, d, true, now);
                }
                return true;
            }
        }
        return false;
    }

    private static boolean canHunt(ServerPlayer p, CompoundTag d, Context ctx, int stage, long now) {
        // Needs HUNT_FREQUENCY above 0, stage 3 or more, night, huntCooldownUntil passed, and the
        // player failing both m_7500_ and m_5803_.
        return ArrivalConfig.HUNT_FREQUENCY.get() > 0 && stage >= 3 && ctx.night()
                && !p.m_7500_() && now >= d.m_128454_("huntCooldownUntil") && !p.m_5803_();
    }

    private static void announceHunt(ServerPlayer p, StalkState st, long startAt) {
        st.hunt = StalkState.HuntPhase.ANNOUNCED;
        st.huntStartAt = startAt;
        st.announced = true;
        // The title fades in over 40 ticks, stays 90 and fades out over 50. The title itself is a
        // single space, so only the subtitle shows text.
        p.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(40, 90, 50));
        p.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(Component.m_237113_(" ")));
        p.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(Component.m_237115_("message.the_arrival.visiting")
                .m_130944_(ChatFormatting.DARK_RED, ChatFormatting.ITALIC)));
        // Cut the music.
        p.f_8906_.m_9829_(new ClientboundStopSoundPacket(null, SoundSource.MUSIC));
        SoundFx.play(p, ModSounds.HEARTBEAT.get(), SoundSource.AMBIENT, p.m_146892_(), 0.5f, 0.8f);
    }

    public static void forceHunt(ServerPlayer p, boolean immediate) {
        // Skips canHunt and eligibility. huntForced keeps both announced and active phases going
        // past daybreak. The hunt starts 40 or 400 ticks after the call.
        StalkState st = state(p);
        st.discardVisitors();
        st.huntForced = true;
        long now = p.f_19853_.m_46467_();
        announceHunt(p, st, now + (immediate ? 40 : 400));
    }

    public static void stopHunt(ServerPlayer p) {
        StalkState st = state(p);
        // natural is true, so the normal cooldown is set and the distant door plays if the player
        // passes the m_6084_ check.
        if (st.hunt != StalkState.HuntPhase.NONE) endHunt(p, st, ArrivalData.get(p), p.f_19853_.m_46467_(), true);
    }

    private static void beginHunt(ServerPlayer p, StalkState st, Context ctx, long now) {
        // Clears earlier visitors so the hunter is alone. This happens only when think sees
        // huntStartAt passed.
        st.discardVisitors();
        st.hunt = StalkState.HuntPhase.ACTIVE;
        // Jittered length.
        double len = ArrivalConfig.HUNT_DURATION.get() * 20 * Mth.m_216263_(p.m_217043_(), 0.85, 1.2);
        st.huntEndAt = now + Math.round(len);
        st.huntIndoorSeconds = 0;
        // Setting it to now makes the first heartbeat play on the next think.
        st.nextHeartbeat = now;
        p.f_8906_.m_9829_(new ClientboundStopSoundPacket(null, SoundSource.MUSIC));
        spawnHunter(p, st, ctx, true);
    }

    private static void spawnHunter(ServerPlayer p, StalkState st, Context ctx, boolean first) {
        // Fallback order: a hidden spot, which is nearer indoors and farther for the first hunter;
        // a tunnel end underground; an open field; then a close hidden spot. If all fail, another
        // try is scheduled 40 ticks later.
        Placement.Spot s = ctx.indoors()
                ? Placement.hidden(p, 5, 12, true)
                : Placement.hidden(p, first ? 16 : 11, first ? 26 : 19, false);
        if (s == null && ctx.underground()) s = Placement.tunnelEnd(p, 10, 30, 90);
        if (s == null) s = Placement.field(p, 14, 26, 90, 180, false);
        if (s == null) s = Placement.hidden(p, 5, 10, false);
        if (s == null) { st.huntRespawnAt = p.f_19853_.m_46467_() + 40; return; }

        // The life is Integer.MAX_VALUE, so hunters leave through endHunt, which removes every
        // hunting visitor, or through the hit and repositioning callbacks.
        VisitorEntity v = spawn(p, st, s, VisitorEntity.Behavior.HUNTING, Integer.MAX_VALUE, null);
        // A failed spawn leaves huntRespawnAt as it is, so a later think tries again.
        if (v == null) return;
        v.setVisitorPose(VisitorEntity.POSE_CHASE);
        if (first) {
            SoundFx.play(p, ModSounds.HUNT.get(), v.headPos(), 2.0f, 1.0f);
            p.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 70, 0, false, false));
        } else {
            SoundFx.play(p, ModSounds.GROWL.get(), v.headPos(), 1.3f, 0.7f);
        }
    }

    /** Moves the hunter to a new hidden spot, or ahead of the player for an ambush. */
    public static void huntReposition(ServerPlayer p, VisitorEntity v, boolean ambush) {
        StalkState st = state(p);
        // An ambush puts the hunter 9 blocks ahead of the player. Otherwise it goes to a hidden
        // spot, 5 to 12 blocks out indoors or 10 to 18 outdoors. If no spot is found the hunter
        // stays put.
        boolean indoors = Context.of(p, st, ArrivalData.get(p)).indoors();
        Placement.Spot s = ambush ? Placement.ahead(p, 9)
                : Placement.hidden(p, indoors ? 5 : 10, indoors ? 12 : 18, indoors);
        if (s == null) return;
        // Only a hunter on screen gets the vanish sound and particles at its old position before
        // the teleport.
        if (Sight.view(p, v.headPos(), v.bodyPos()).onScreen()) {
            SoundFx.play(p, ModSounds.DISAPPEAR.get(), v.headPos(), 0.8f, 0.7f);
            p.m_9236_().m_8624_(p, ParticleTypes.f_123755_, true, v.m_20185_(), v.m_20186_() + 1.4, v.m_20189_(),
                    10, 0.25, 0.8, 0.25, 0.01);
        }
        v.m_21573_().m_26573_();
        v.m_6021_(s.pos().f_82479_, s.pos().f_82480_, s.pos().f_82481_);
        if (ambush) {
            v.ambush(30 + p.m_217043_().m_188503_(20));
            SoundFx.play(p, ModSounds.BREATHING.get(), v.headPos(), 1.2f, 0.6f);
        }
    }

    /** The hunter connected. If hunts can't kill and the player is low, the hunt ends. */
    public static void onHuntHit(ServerPlayer p, VisitorEntity v) {
        StalkState st = state(p);
        long now = p.f_19853_.m_46467_();
        // Every hit makes the hunter leave with ATTACKED. If HUNTS_CAN_KILL is off and the
        // player's m_21223_ value is 6 or less, the hunt ends and a whisper plays behind the
        // player 40 ticks later.
        v.gone(VisitorEntity.Gone.ATTACKED, true);
        if (!ArrivalConfig.HUNTS_CAN_KILL.get() && p.m_21223_() <= 6) {
            endHunt(p, st, ArrivalData.get(p), now, true);
            SoundFx.schedule(st, now + 40, ModSounds.WHISPER.get(),
                    p.m_146892_().m_82549_(Placement.flatLook(p).m_82490_(-1.2)), 0.7f, 0.7f);
        }
    }

    private static void endHunt(ServerPlayer p, StalkState st, CompoundTag d, long now, boolean natural) {
        // Always removes hunters, clears the phase and forced flag, sets the cooldown, counts the
        // hunt and resets tension. natural only adds the distant door.
        RandomSource r = p.m_217043_();
        // Loops over a copy of st.visitors, so any change to that list while hunters are removed
        // leaves the loop unaffected.
        for (VisitorEntity v : new ArrayList<>(st.visitors))
            if (v.getBehavior() == VisitorEntity.Behavior.HUNTING && !v.m_213877_()) v.m_146870_();
        st.prune();
        st.hunt = StalkState.HuntPhase.NONE;
        st.huntForced = false;
        // Cooldown of 1.4 to 2.8 days, scaled by the configured frequency.
        double freq = Math.max(0.05, ArrivalConfig.HUNT_FREQUENCY.get());
        // At frequency 1 the cooldown is 24000 × 1.4 to 2.8, which is 33600 to 67200 ticks, and at
        // 0.5 it doubles. The 0.05 floor prevents division by zero when the option is 0, which
        // canHunt already treats as disabled.
        d.m_128356_("huntCooldownUntil", now + Math.round(24000 * Mth.m_216263_(r, 1.4, 2.8) / freq));
        d.m_128405_("hunts", d.m_128451_("hunts") + 1);
        // After any hunt the threshold is 60 to 120, whatever the stage.
        st.tension = 0; st.threshold = Mth.m_216263_(r, 60, 120);
        if (natural && p.m_6084_()) {
            // Somewhere far off a door shuts.
            Vec3 far = SoundFx.around(p.m_20182_(), 20, r.m_188501_() * 360);
            SoundFx.schedule(st, now + 60, ModSounds.DOOR.get(), far, 1.5f, 0.6f);
        }
    }

    // ------------------------------------------------------------------
    // Lifecycle
    // ------------------------------------------------------------------

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent e) {
        // Discards the player's visitors along with the entry. A fresh state is created when the
        // player returns.
        StalkState st = STATES.remove(e.getEntity().m_20148_());
        if (st != null) st.discardVisitors();
    }

    @SubscribeEvent
    public static void onChangeDim(PlayerEvent.PlayerChangedDimensionEvent e) {
        // Visitors, queued sounds and the follow-up refer to the old dimension, so all are
        // dropped. A hunt ends without the distant door.
        if (e.getEntity() instanceof ServerPlayer p) {
            StalkState st = state(p);
            st.discardVisitors();
            st.sounds.clear();
            st.followUp = null;
            if (st.hunt != StalkState.HuntPhase.NONE) endHunt(p, st, ArrivalData.get(p), p.f_19853_.m_46467_(), false);
        }
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent e) {
        // Like a dimension change, except the queued follow-up is kept.
        if (e.getEntity() instanceof ServerPlayer p) {
            StalkState st = state(p);
            st.discardVisitors();
            st.sounds.clear();
            if (st.hunt != StalkState.HuntPhase.NONE) endHunt(p, st, ArrivalData.get(p), p.f_19853_.m_46467_(), false);
        }
    }

    @SubscribeEvent
    public static void onStopping(ServerStoppingEvent e) {
        // Discards every tracked visitor before the map is emptied.
        for (StalkState st : STATES.values()) st.discardVisitors();
        STATES.clear();
    }

    // --- Observation that feeds the director ----------------------------

    @SubscribeEvent
    public static void onPlace(BlockEvent.EntityPlaceEvent e) {
        // Counts placements. think halves the count every 600 ticks.
        if (e.getEntity() instanceof ServerPlayer p) state(p).placements++;
    }

    @SubscribeEvent
    public static void onUseDoor(PlayerInteractEvent.RightClickBlock e) {
        if (!(e.getEntity() instanceof ServerPlayer p)) return;
        BlockState s = p.f_19853_.m_8055_(e.getPos());
        if (!(s.m_60734_() instanceof DoorBlock)) return;
        CompoundTag d = ArrivalData.get(p);
        // A click on the upper half is mapped to the block below, so the stored home is always the
        // lower half.
        BlockPos door = s.m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.LOWER
                ? e.getPos() : e.getPos().m_7495_();
        // The respawn point may be null. Then only a player with no home yet gets one.
        BlockPos spawn = p.m_8961_();
        // The first door used becomes home; later, only doors within 40 blocks of the respawn point replace it.
        if (!d.m_128441_("homeDoor")
                || (spawn != null && spawn.m_123331_(door) < 40 * 40))
            rememberHome(p, d, door);
    }

    @SubscribeEvent
    public static void onSleep(PlayerSleepInBedEvent e) {
        if (e.getEntity() instanceof ServerPlayer p) {
            // Uses STATES.get, not state, so a sleep attempt creates no entry. Any hunt phase,
            // announced or active, blocks sleep with NOT_SAFE.
            StalkState st = STATES.get(p.m_20148_());
            if (st != null && st.hunt != StalkState.HuntPhase.NONE)
                e.setResult(Player.BedSleepingProblem.NOT_SAFE);
        }
    }
}
