/*
 * Judges how a player sees points: by the full or horizontal-only angle from the look direction,
 * and by line of sight found by stepping a ray cell by cell through the block grid. view takes the
 * smaller angle to a figure's head or body and adds line of sight. View then turns those into the
 * on-screen, noticed and staring tests.
 */
package com.fenverex.director;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class Sight {
    private Sight() {}

    public record View(double angle, double distance, boolean los) {
        public boolean onScreen() { return los && angle < 52.0; }
        public boolean noticed() { return los && angle < 30.0; }
        /** The staring cone narrows with distance, clamped between 7 and 16 degrees. */
        public boolean staring() {
            // At distance 20, atan2(2.2, 20) is about 6.3 degrees, and times 1.6 about 10. At 4
            // the value passes 16 and clamps there; at 40 it falls under 7 and clamps up.
            return los && angle < Math.max(7.0, Math.min(16.0, Math.toDegrees(Math.atan2(2.2, distance)) * 1.6));
        }
    }

    public static View view(Player p, Vec3 head, Vec3 body) {
        Vec3 eye = p.m_146892_();
        double a = Math.min(angleTo(p, head), angleTo(p, body));
        double d = eye.m_82554_(head);
        // Beyond 60 degrees line of sight is not tested and is false. Otherwise a clear line to
        // either the head or the body is enough.
        boolean los = a < 60 && (clearLine(p.f_19853_, eye, head) || clearLine(p.f_19853_, eye, body));
        return new View(a, d, los);
    }

    /** Angle between look direction and the point, from the eye. */
    public static double angleTo(Player p, Vec3 target) {
        Vec3 eye = p.m_146892_();
        Vec3 dir = target.m_82546_(eye);
        double len = dir.m_82553_();
        // A target at the eye returns 0 rather than dividing by a near-zero length. The clamp
        // keeps rounding from pushing acos outside its range.
        if (len < 1.0E-4) return 0;
        double dot = p.m_20252_(1.0f).m_82526_(dir) / len;
        return Math.toDegrees(Math.acos(Mth.m_14008_(dot, -1, 1)));
    }

    /** Horizontal angle: does the target stand off to my side? */
    public static double yawAngleTo(Player p, Vec3 target) {
        Vec3 look = p.m_20252_(1.0f);
        double lx = look.f_82479_, lz = look.f_82481_;
        double ll = Math.sqrt(lx * lx + lz * lz);
        double dx = target.f_82479_ - p.m_20185_(), dz = target.f_82481_ - p.m_20189_();
        double dl = Math.sqrt(dx * dx + dz * dz);
        // Y is ignored, so looking straight up or down, or a target directly overhead, returns 0.
        if (ll < 1.0E-4 || dl < 1.0E-4) return 0;
        return Math.toDegrees(Math.acos(Mth.m_14008_((lx * dx + lz * dz) / (ll * dl), -1, 1)));
    }

    /** True when nothing solid blocks the two points. Transparent blocks do not count. */
    public static boolean clearLine(Level level, Vec3 a, Vec3 b) {
        return firstHit(level, a, b) < 0;
    }

    /** Fraction of the way from a to b at which the first opaque block starts, or -1. */
    public static double firstHit(Level level, Vec3 a, Vec3 b) {
        double dx = b.f_82479_ - a.f_82479_, dy = b.f_82480_ - a.f_82480_, dz = b.f_82481_ - a.f_82481_;
        int x = Mth.m_14107_(a.f_82479_), y = Mth.m_14107_(a.f_82480_), z = Mth.m_14107_(a.f_82481_);
        int ex = Mth.m_14107_(b.f_82479_), ey = Mth.m_14107_(b.f_82480_), ez = Mth.m_14107_(b.f_82481_);
        int sx = dx > 0 ? 1 : dx < 0 ? -1 : 0;
        int sy = dy > 0 ? 1 : dy < 0 ? -1 : 0;
        int sz = dz > 0 ? 1 : dz < 0 ? -1 : 0;
        double tdx = sx != 0 ? Math.abs(1.0 / dx) : Double.MAX_VALUE;
        double tdy = sy != 0 ? Math.abs(1.0 / dy) : Double.MAX_VALUE;
        double tdz = sz != 0 ? Math.abs(1.0 / dz) : Double.MAX_VALUE;
        // Each tm is the fraction of the way from a to b where the ray crosses the next cell
        // border on that axis, and each td is the fraction per whole cell. For example, a.x of
        // 10.3 with dx of 2 gives tdx 0.5 and tmx 0.35.
        double tmx = sx > 0 ? (x + 1 - a.f_82479_) * tdx : sx < 0 ? (a.f_82479_ - x) * tdx : Double.MAX_VALUE;
        double tmy = sy > 0 ? (y + 1 - a.f_82480_) * tdy : sy < 0 ? (a.f_82480_ - y) * tdy : Double.MAX_VALUE;
        double tmz = sz > 0 ? (z + 1 - a.f_82481_) * tdz : sz < 0 ? (a.f_82481_ - z) * tdz : Double.MAX_VALUE;
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        for (int guard = 0; guard < 1024; guard++) {
            double t;
            if (tmx < tmy) {
                if (tmx < tmz) { x += sx; t = tmx; tmx += tdx; } else { z += sz; t = tmz; tmz += tdz; }
            } else {
                if (tmy < tmz) { y += sy; t = tmy; tmy += tdy; } else { z += sz; t = tmz; tmz += tdz; }
            }
            // The starting cell is never tested, and reaching b's cell or passing t of 1 ends the
            // walk as clear, so neither endpoint's block can block the line.
            if (t > 1.0 || (x == ex && y == ey && z == ez)) return -1;
            m.m_122178_(x, y, z);
            // A cell failing the level's check counts as a hit at the crossing fraction.
            if (!level.m_46749_(m)) return t;
            BlockState s = level.m_8055_(m);
            if (s.m_60804_(level, m)) return t;
        }
        return -1;
    }

    /** Distance from {@code from} along {@code dir} to the first opaque block, capped at {@code maxDist}. */
    public static double rayLength(Level level, Vec3 from, Vec3 dir, double maxDist) {
        Vec3 to = from.m_82549_(dir.m_82541_().m_82490_(maxDist));
        double f = firstHit(level, from, to);
        // The hit fraction scales to a distance: 0.25 with maxDist 16 gives 4.
        return f < 0 ? maxDist : f * maxDist;
    }
}
