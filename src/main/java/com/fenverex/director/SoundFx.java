package com.fenverex.director;

import com.fenverex.ArrivalConfig;
import com.fenverex.registry.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Sounds sent only to the stalked player through the vanilla sound packet. */
public final class SoundFx {
    private SoundFx() {}

    public record Scheduled(long at, SoundEvent sound, SoundSource source, Vec3 pos, float volume, float pitch) {}

    public static void play(ServerPlayer p, SoundEvent sound, SoundSource src, Vec3 pos, float volume, float pitch) {
        // Every sound is scaled by the config volume. At 0 nothing is sent, and nothing is sent
        // without a connection.
        float v = volume * ArrivalConfig.SOUND_VOLUME.get().floatValue();
        if (v <= 0 || p.f_8906_ == null) return;
        p.f_8906_.m_9829_(new ClientboundSoundPacket(
                sound, src, pos.f_82479_, pos.f_82480_, pos.f_82481_, v, pitch, p.m_217043_().m_188505_()));
    }

    public static void play(ServerPlayer p, SoundEvent sound, Vec3 pos, float volume, float pitch) {
        play(p, sound, SoundSource.HOSTILE, pos, volume, pitch);
    }

    public static void schedule(StalkState st, long at, SoundEvent sound, Vec3 pos, float volume, float pitch) {
        // Scheduled sounds always use the HOSTILE source.
        st.sounds.add(new Scheduled(at, sound, SoundSource.HOSTILE, pos, volume, pitch));
    }

    /** Step sound of the block underfoot, or the mod's own footstep when there is nothing to stand on. */
    public static SoundEvent stepSound(Level level, Vec3 pos) {
        // Probing 0.2 below the position finds the block a point on a surface rests on. If that is
        // air, one more block down is tried.
        BlockPos below = new BlockPos(pos.f_82479_, pos.f_82480_ - 0.2, pos.f_82481_);
        if (!level.m_46749_(below)) return ModSounds.FOOTSTEP.get();
        BlockState s = level.m_8055_(below);
        if (s.m_60795_()) {
            below = below.m_7495_();
            s = level.m_8055_(below);
            if (s.m_60795_()) return ModSounds.FOOTSTEP.get();
        }
        // No entity is passed to getSoundType.
        return s.getSoundType(level, below, null).m_56776_();
    }

    /** A line of step noises walking from {@code from} to {@code to}. */
    public static void footsteps(StalkState st, Level level, long now,
                                 Vec3 from, Vec3 to, int steps, int interval, float volume, RandomSource r) {
        long t = now;
        for (int i = 0; i < steps; i++) {
            // Steps are spread evenly, the first at from and the last at to. A single step lands
            // at to.
            double f = steps <= 1 ? 1.0 : (double) i / (steps - 1);
            Vec3 pos = from.m_165921_(to, f);
            BlockPos ground = findGround(level, new BlockPos(pos));
            if (ground != null) pos = new Vec3(pos.f_82479_, ground.m_123342_() + 1.0, pos.f_82481_);
            // A step with ground found is placed one block above the solid block; otherwise the
            // raw point is used.
            schedule(st, t, stepSound(level, pos), pos, volume, 0.55f + r.m_188501_() * 0.15f);
            // The gap is interval-1 to interval+2 ticks, so 7 to 10 for interval 8. Pitch runs
            // from 0.55 to 0.70.
            t += interval + r.m_188503_(4) - 1;
        }
    }

    /** Knocks on a door. Returns the tick after the last knock. */
    public static long knock(StalkState st, long now, Vec3 door, int raps, boolean heavy, RandomSource r) {
        long t = now;
        for (int i = 0; i < raps; i++) {
            SoundEvent s = heavy ? ModSounds.KNOCK_HEAVY.get() : ModSounds.KNOCK.get();
            schedule(st, t, s, door, heavy ? 1.1f : 0.9f, 0.9f + r.m_188501_() * 0.1f);
            // Heavy raps are 11 to 13 ticks apart, light ones 6 or 7.
            t += heavy ? 11 + r.m_188503_(3) : 6 + r.m_188503_(2);
        }
        // With 0 raps this is now. Callers can start the next sound from it.
        return t;
    }

    /** The block to stand on near {@code start}, scanning down from two blocks above, or null. */
    static BlockPos findGround(Level level, BlockPos start) {
        // Scans six levels, from start+2 down to start-3, for a block with a collision shape under
        // an empty-shaped one. It returns the solid block, so callers add 1 to stand on it. An
        // unloaded position ends the scan with null.
        BlockPos.MutableBlockPos m = start.m_122032_().m_122184_(0, 2, 0);
        for (int i = 0; i < 6; i++) {
            if (!level.m_46749_(m)) return null;
            if (!level.m_8055_(m.m_7495_()).m_60812_(level, m.m_7495_()).m_83281_()
                    && level.m_8055_(m).m_60812_(level, m).m_83281_()) return m.m_7495_().m_7949_();
            m.m_122184_(0, -1, 0);
        }
        return null;
    }

    /** A point at the given distance and angle (degrees) around the centre. */
    public static Vec3 around(Vec3 c, double dist, double angleDeg) {
        double a = Math.toRadians(angleDeg);
        // Angle 0 points toward +z and 90 toward -x. y is unchanged.
        return new Vec3(c.f_82479_ - Mth.m_14031_((float) a) * dist, c.f_82480_, c.f_82481_ + Mth.m_14089_((float) a) * dist);
    }
}
