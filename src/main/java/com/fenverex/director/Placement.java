package com.fenverex.director;

import com.fenverex.entity.VisitorEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.Tags;

/**
 * Scans the terrain around a player for positions where a visitor can stand.
 */
public final class Placement {
    private Placement() {
    }

    /**
     * A chosen spot: where to stand, which pose to use, an optional anchor block and an
     * optional position to move to.
     */
    public record Spot(Vec3 pos, int pose, @Nullable BlockPos anchor, @Nullable Vec3 moveTarget) {
        /**
         * A spot with no anchor and no move target.
         */
        Spot(Vec3 pos, int pose) {
            this(pos, pose, null, null);
        }
    }

    /** Whether a block has no collision shape and no fluid. */
    public static boolean passable(Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        // Both conditions are needed: no collision shape and no fluid.
        return state.m_60812_(level, pos).m_83281_() && state.m_60819_().m_76178_();
    }

    /** Whether a block can be stood on (solid top face, or leaves). */
    public static boolean floor(Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        // Leaves count as floor even when their top face does not pass the solid-face test.
        return state.m_60783_(level, pos, Direction.UP) || state.m_204336_(BlockTags.f_13035_);
    }

    /** Whether a body of the given height can stand with feet at this block. */
    public static boolean standable(Level level, BlockPos feet, int height) {
        // Both the feet and the block at feet + height must be loaded before any state is read.
        if (!level.m_46749_(feet) || !level.m_46749_(feet.m_6630_(height))) {
            return false;
        }
        if (!floor(level, feet.m_7495_())) {
            return false;
        }
        // Every block from the feet up to height - 1 must be passable. Height 3 means three clear
        // blocks.
        for (int i = 0; i < height; i++) {
            if (!passable(level, feet.m_6630_(i))) {
                return false;
            }
        }
        return true;
    }

    /** Returns the highest standable spot between startY+up and startY-down, or null. */
    @Nullable
    public static BlockPos floorNear(Level level, BlockPos start, int up, int down, int height) {
        // Scans from the top down, so the highest standable block wins. With up 1 and down 2, four
        // heights are tested.
        for (int dy = up; dy >= -down; dy--) {
            BlockPos p = start.m_6630_(dy);
            if (standable(level, p, height)) {
                return p;
            }
        }
        return null;
    }

    /** The highest spot at (x, z) the heightmap reports, or null in unloaded chunks. */
    @Nullable
    public static BlockPos surface(Level level, int x, int z) {
        // Arithmetic shift gives the chunk coordinate and rounds down for negatives, for example
        // -1 >> 4 is -1.
        if (!level.m_7232_(x >> 4, z >> 4)) {
            return null;
        }
        // The reported height is the first free block above the top, so the result is a feet
        // position. Callers test the block below it as the floor.
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        return new BlockPos(x, y, z);
    }

    /** Horizontal direction for a yaw in degrees (matches the player look vector). */
    public static Vec3 dirFromYaw(double yawDeg) {
        // Yaw 0 gives (0, 0, 1) and yaw 90 gives (-1, 0, 0).
        double rad = Math.toRadians(yawDeg);
        return new Vec3(-Math.sin(rad), 0.0, Math.cos(rad));
    }

    /** The player's flat look direction (falling back to the yaw when looking straight up or down). */
    public static Vec3 flatLook(ServerPlayer player) {
        Vec3 look = player.m_20252_(1.0F);
        Vec3 flat = new Vec3(look.f_82479_, 0.0, look.f_82481_);
        // A squared length under 1e-4 (horizontal length under 0.01) means the look is nearly
        // vertical. Normalising it would be unstable, so the yaw is used instead.
        return flat.m_82556_() < 1.0E-4 ? dirFromYaw(player.m_146908_()) : flat.m_82541_();
    }

    /** A random off-look yaw in [min, max], on a random side. */
    static double sideAngle(RandomSource random, double min, double max) {
        // The random sign puts the angle on either side of the view. For example, 25 to 180 yields
        // [-180, -25] or [25, 180].
        return Mth.m_216263_(random, min, max) * (random.m_188499_() ? 1 : -1);
    }

    /** Eye position of a visitor standing at {@code pos} in the given pose. */
    public static Vec3 head(Vec3 pos, int pose) {
        return pos.m_82520_(0.0, VisitorEntity.headHeight(pose), 0.0);
    }

    /** Whether the player has a clear sight line to a candidate's head. */
    static boolean visible(ServerPlayer player, Vec3 pos, int pose) {
        return Sight.clearLine(player.f_19853_, player.m_146892_(), head(pos, pose));
    }

    /**
     * Whether a block counts as natural terrain or vegetation: a set of block tags, a few
     * specific blocks, or any fluid.
     */
    static boolean natural(BlockState state) {
        // Any block holding fluid counts as natural.
        return state.m_204336_(BlockTags.f_144274_) || state.m_204336_(BlockTags.f_13029_) || state.m_204336_(BlockTags.f_13061_)
            || state.m_204336_(BlockTags.f_13035_) || state.m_204336_(BlockTags.f_13106_)
            || state.m_60713_(Blocks.f_49994_) || state.m_204336_(BlockTags.f_144279_) || state.m_204336_(BlockTags.f_13047_)
            || state.m_60713_(Blocks.f_50440_) || state.m_204336_(BlockTags.f_198156_) || state.m_60713_(Blocks.f_50129_)
            || state.m_60713_(Blocks.f_50062_) || state.m_60713_(Blocks.f_50394_) || state.m_60713_(Blocks.f_152544_)
            || !state.m_60819_().m_76178_();
    }

    /** A random field spot: standable, near the player's height, optionally in line of sight. */
    @Nullable
    public static Spot field(ServerPlayer player, double minD, double maxD, double minAng, double maxAng,
                             boolean needLos) {
        ServerLevel level = player.m_9236_();
        RandomSource random = player.m_217043_();
        for (int i = 0; i < 24; i++) {
            Vec3 dir = dirFromYaw(player.m_146908_() + sideAngle(random, minAng, maxAng));
            double dist = Mth.m_216263_(random, minD, maxD);
            int x = Mth.m_14107_(player.m_20185_() + dir.f_82479_ * dist);
            int z = Mth.m_14107_(player.m_20189_() + dir.f_82481_ * dist);
            BlockPos ground = surface(level, x, z);
            // Rejects ground more than 48 blocks above or below the player.
            if (ground == null || Math.abs(ground.m_123342_() - player.m_20186_()) > 48.0 || !standable(level, ground, 3)) {
                continue;
            }
            Vec3 pos = Vec3.m_82539_(ground);
            if (needLos && !visible(player, pos, VisitorEntity.POSE_STAND)) {
                continue;
            }
            return new Spot(pos, VisitorEntity.POSE_STAND);
        }
        return null;
    }

    /** The highest visible spot at least {@code minRise} blocks above the player. */
    @Nullable
    public static Spot high(ServerPlayer player, double minD, double maxD, int minRise) {
        ServerLevel level = player.m_9236_();
        RandomSource random = player.m_217043_();
        Spot best = null;
        // Starting one below minRise means the first accepted candidate must rise at least
        // minRise. A later one replaces it only when it is strictly higher, so ties keep the
        // earlier spot.
        int bestRise = minRise - 1;
        for (int i = 0; i < 32; i++) {
            Vec3 dir = dirFromYaw(player.m_146908_() + sideAngle(random, 25.0, 180.0));
            double dist = Mth.m_216263_(random, minD, maxD);
            BlockPos ground = surface(level, Mth.m_14107_(player.m_20185_() + dir.f_82479_ * dist), Mth.m_14107_(player.m_20189_() + dir.f_82481_ * dist));
            if (ground == null) {
                continue;
            }
            // Rise is measured against the player's floored Y.
            int rise = ground.m_123342_() - Mth.m_14107_(player.m_20186_());
            if (rise <= bestRise || !standable(level, ground, 3)) {
                continue;
            }
            Vec3 pos = Vec3.m_82539_(ground);
            // Visibility is the last test, after the cheaper terrain checks.
            if (visible(player, pos, VisitorEntity.POSE_STAND)) {
                best = new Spot(pos, VisitorEntity.POSE_STAND);
                bestRise = rise;
            }
        }
        return best;
    }

    /** A spot atop a nearby tree. */
    @Nullable
    public static Spot treeTop(ServerPlayer player) {
        ServerLevel level = player.m_9236_();
        RandomSource random = player.m_217043_();
        for (int i = 0; i < 40; i++) {
            Vec3 dir = dirFromYaw(player.m_146908_() + sideAngle(random, 20.0, 150.0));
            double dist = Mth.m_216263_(random, 10.0, 42.0);
            int x = Mth.m_14107_(player.m_20185_() + dir.f_82479_ * dist);
            int z = Mth.m_14107_(player.m_20189_() + dir.f_82481_ * dist);
            if (!level.m_7232_(x >> 4, z >> 4)) {
                continue;
            }
            int top = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, x, z);
            int ground = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos t = new BlockPos(x, top, z);
            // The leaf-including top must be at least 2 above the leaf-free ground, and the block
            // under the spot must be leaves. Together these mean a canopy rather than a lone
            // block.
            if (top - ground < 2 || !level.m_8055_(t.m_7495_()).m_204336_(BlockTags.f_13035_)
                || !standable(level, t, 3)) {
                continue;
            }
            Vec3 pos = Vec3.m_82539_(t);
            if (visible(player, pos, VisitorEntity.POSE_PERCH)) {
                return new Spot(pos, VisitorEntity.POSE_PERCH);
            }
        }
        return null;
    }

    /** A spot peeking around a tree trunk, offset left or right. */
    @Nullable
    public static Spot behindTree(ServerPlayer player, double minD, double maxD) {
        ServerLevel level = player.m_9236_();
        RandomSource random = player.m_217043_();
        Vec3 eye = player.m_146892_();
        for (int i = 0; i < 60; i++) {
            Vec3 dir = dirFromYaw(player.m_146908_() + sideAngle(random, 0.0, 120.0));
            double dist = Mth.m_216263_(random, minD, maxD);
            int x = Mth.m_14107_(player.m_20185_() + dir.f_82479_ * dist);
            int z = Mth.m_14107_(player.m_20189_() + dir.f_82481_ * dist);
            BlockPos top = surface(level, x, z);
            if (top == null || !level.m_8055_(top.m_7495_()).m_204336_(BlockTags.f_13106_)) {
                continue;
            }
            BlockPos.MutableBlockPos cursor = top.m_7495_().m_122032_();
            int logs = 0;
            // Walks down the log column with a cap of 30 blocks. Fewer than 3 logs is rejected as
            // not a trunk.
            while (logs < 30 && level.m_8055_(cursor).m_204336_(BlockTags.f_13106_)) {
                cursor.m_122184_(0, -1, 0);
                logs++;
            }
            // Logs resting on nothing standable, such as leaves over air, are skipped.
            if (logs < 3 || !floor(level, cursor)) {
                continue;
            }
            // The cursor stopped on the first non-log block, which has to be floor. One block up
            // is the lowest log.
            BlockPos trunkBase = cursor.m_7494_().m_7949_();
            Vec3 trunk = Vec3.m_82539_(trunkBase);
            Vec3 toTrunk = new Vec3(trunk.f_82479_ - player.m_20185_(), 0, trunk.f_82481_ - player.m_20189_()).m_82541_();
            Vec3 perp = new Vec3(-toTrunk.f_82481_, 0, toTrunk.f_82479_);
            int side = random.m_188499_() ? 1 : -1;
            // Stand 1.05 past the trunk centre on the far side from the player, then 0.45 to one
            // side. perp is toTrunk turned a quarter turn in the horizontal plane.
            Vec3 pos = trunk.m_82549_(toTrunk.m_82490_(1.05)).m_82549_(perp.m_82490_(0.45 * side));
            BlockPos feet = floorNear(level, new BlockPos(pos), 1, 2, 3);
            if (feet == null) {
                continue;
            }
            // The sideways x and z are kept, and only the height snaps to the found floor.
            pos = new Vec3(pos.f_82479_, feet.m_123342_(), pos.f_82481_);
            // Visible peeking around, hidden at body height.
            Vec3 peekHead = pos.m_82520_(0, VisitorEntity.headHeight(VisitorEntity.POSE_STAND), 0).m_82549_(perp.m_82490_(0.3 * side));
            if (!Sight.clearLine(level, eye, peekHead)) {
                continue;
            }
            // Body sample at 1.2 up, pulled 0.15 back toward the trunk side. It must be blocked,
            // so the trunk hides the body while the head sample 0.3 further out can be seen.
            Vec3 bodySample = pos.m_82520_(0, 1.2, 0).m_82546_(perp.m_82490_(0.15 * side));
            if (Sight.clearLine(level, eye, bodySample)) {
                continue;
            }
            // The anchor is the lowest log, and the pose follows the chosen side.
            return new Spot(pos, side > 0 ? VisitorEntity.POSE_PEEK_LEFT : VisitorEntity.POSE_PEEK_RIGHT, trunkBase, null);
        }
        return null;
    }

    /** A spot around a corner: the torso is hidden and only part of the head shows. */
    @Nullable
    public static Spot peek(ServerPlayer player, double minD, double maxD, boolean underground) {
        ServerLevel level = player.m_9236_();
        RandomSource random = player.m_217043_();
        Vec3 eye = player.m_146892_();
        for (int i = 0; i < 50; i++) {
            Vec3 dir = dirFromYaw(player.m_146908_() + sideAngle(random, 10.0, 110.0));
            double dist = Mth.m_216263_(random, minD, maxD);
            int x = Mth.m_14107_(player.m_20185_() + dir.f_82479_ * dist);
            int z = Mth.m_14107_(player.m_20189_() + dir.f_82481_ * dist);
            BlockPos feet;
            if (underground) {
                // Underground spots search from the player's floored Y, 4 up to 5 down, and need
                // only 2 blocks of clearance.
                feet = floorNear(level, new BlockPos(x, Mth.m_14107_(player.m_20186_()), z), 4, 5, 2);
            } else {
                feet = surface(level, x, z);
                if (feet != null && !standable(level, feet, 3)) {
                    feet = null;
                }
            }
            if (feet == null) {
                continue;
            }
            Vec3 pos = Vec3.m_82539_(feet);
            Vec3 toPos = new Vec3(pos.f_82479_ - player.m_20185_(), 0, pos.f_82481_ - player.m_20189_()).m_82541_();
            Vec3 perp = new Vec3(-toPos.f_82481_, 0.0, toPos.f_82479_);
            double headHeight = VisitorEntity.headHeight(VisitorEntity.POSE_STAND);
            // Under a low ceiling the head sits lower.
            if (underground && !passable(level, feet.m_6630_(2))) {
                // With a blocked block two above the feet, the head samples drop to 1.9.
                headHeight = 1.9;
            }
            Vec3 head = pos.m_82520_(0, headHeight, 0);
            // Head samples 0.35 to each side along perp.
            boolean left = Sight.clearLine(level, eye, head.m_82549_(perp.m_82490_(0.35)));
            boolean right = Sight.clearLine(level, eye, head.m_82546_(perp.m_82490_(0.35)));
            boolean torso = Sight.clearLine(level, eye, pos.m_82520_(0, 1.2, 0));
            // A visible torso means the whole body shows, so the spot is not a peek.
            if (torso) {
                continue; // fully exposed, not a peek
            }
            // Exactly one head sample is visible. The spot shifts 0.2 away from the visible side,
            // back toward cover, so only an edge of the head shows. POSE_PEEK_LEFT is used when the
            // +perp side shows and POSE_PEEK_RIGHT when the -perp side shows.
            if (left ^ right) {
                return new Spot(pos.m_82549_(perp.m_82490_(left ? -0.2 : 0.2)),
                        left ? VisitorEntity.POSE_PEEK_LEFT : VisitorEntity.POSE_PEEK_RIGHT);
            }
            // Both sides visible while a low point at 0.4 is hidden means cover below the head. If
            // neither side shows, nothing is seen and the loop moves on.
            if (left && !Sight.clearLine(level, eye, pos.m_82520_(0, 0.4, 0))) {
                return new Spot(pos, VisitorEntity.POSE_STAND); // head shows over low cover
            }
        }
        return null;
    }

    /**
     * The highest visible rooftop spot: a non-natural surface at least three blocks above the
     * lowest of its surroundings.
     */
    @Nullable
    public static Spot rooftop(ServerPlayer player, double minD, double maxD, boolean nearBuild) {
        ServerLevel level = player.m_9236_();
        RandomSource random = player.m_217043_();
        Spot best = null;
        int bestY = Integer.MIN_VALUE;
        for (int i = 0; i < 40; i++) {
            Vec3 dir = dirFromYaw(player.m_146908_() + sideAngle(random, 0.0, 180.0));
            double dist = Mth.m_216263_(random, minD, maxD);
            int x = Mth.m_14107_(player.m_20185_() + dir.f_82479_ * dist);
            int z = Mth.m_14107_(player.m_20189_() + dir.f_82481_ * dist);
            BlockPos top = surface(level, x, z);
            if (top == null || natural(level.m_8055_(top.m_7495_()))) {
                continue; // must stand on a man-made block
            }
            // Lowest surface among four neighbours six blocks away.
            int ground = Integer.MAX_VALUE;
            for (int[] off : new int[][]{{6, 0}, {-6, 0}, {0, 6}, {0, -6}}) {
                BlockPos neighbour = surface(level, x + off[0], z + off[1]);
                if (neighbour != null) {
                    ground = Math.min(ground, neighbour.m_123342_());
                }
            }
            // If all four neighbours are in unloaded chunks, ground stays MAX_VALUE and the spot
            // is dropped rather than compared.
            if (ground == Integer.MAX_VALUE || top.m_123342_() - ground < 3) {
                continue; // not meaningfully elevated
            }
            if (nearBuild && top.m_123342_() < player.m_20186_() + 2) {
                continue; // must be at least two blocks above the player
            }
            if (!standable(level, top, 3)) {
                continue;
            }
            Vec3 pos = Vec3.m_82539_(top);
            if (visible(player, pos, VisitorEntity.POSE_STAND) && top.m_123342_() > bestY) {
                bestY = top.m_123342_();
                // The pose roll happens each time a higher spot replaces the best. About one in
                // three chosen spots uses the perch pose.
                best = new Spot(pos, random.m_188503_(3) == 0 ? VisitorEntity.POSE_PERCH : VisitorEntity.POSE_STAND);
            }
        }
        return best;
    }

    /**
     * A walk across the player's view: a start and an end spot on either side of a visible
     * midpoint.
     */
    @Nullable
    public static Spot walkPast(ServerPlayer player, double minD, double maxD) {
        ServerLevel level = player.m_9236_();
        RandomSource random = player.m_217043_();
        for (int i = 0; i < 16; i++) {
            double off = sideAngle(random, 15.0, 50.0);
            Vec3 dir = dirFromYaw(player.m_146908_() + off);
            double dist = Mth.m_216263_(random, minD, maxD);
            Vec3 center = player.m_20182_().m_82549_(dir.m_82490_(dist));
            Vec3 perp = new Vec3(-dir.f_82481_, 0.0, dir.f_82479_);
            // Half-length of the walk is at least 10. For example, dist 30 gives 13.5 on each
            // side, a 27-block path.
            double len = Math.max(10.0, dist * 0.45);
            Vec3 sideA = center.m_82549_(perp.m_82490_(len));
            Vec3 sideB = center.m_82546_(perp.m_82490_(len));
            // Start on the side further from the view direction.
            if (Sight.angleTo(player, sideA) < Sight.angleTo(player, sideB)) {
                Vec3 tmp = sideA;
                sideA = sideB;
                sideB = tmp;
            }
            BlockPos ga = surface(level, Mth.m_14107_(sideA.f_82479_), Mth.m_14107_(sideA.f_82481_));
            BlockPos gb = surface(level, Mth.m_14107_(sideB.f_82479_), Mth.m_14107_(sideB.f_82481_));
            if (ga == null || gb == null || !standable(level, ga, 3) || !standable(level, gb, 3)) {
                continue;
            }
            BlockPos mid = surface(level, Mth.m_14107_(center.f_82479_), Mth.m_14107_(center.f_82481_));
            if (mid == null || !visible(player, Vec3.m_82539_(mid), VisitorEntity.POSE_STAND)) {
                continue; // the midpoint must be visible
            }
            // The visitor starts on sideA and moves to sideB. Only the midpoint needs to be
            // visible.
            return new Spot(Vec3.m_82539_(ga), VisitorEntity.POSE_STAND, null, Vec3.m_82539_(gb));
        }
        return null;
    }

    /** A spot at the edge of the player's view that walks outward. */
    @Nullable
    public static Spot peripheral(ServerPlayer player) {
        ServerLevel level = player.m_9236_();
        RandomSource random = player.m_217043_();
        for (int i = 0; i < 20; i++) {
            double off = sideAngle(random, 58.0, 76.0);
            Vec3 dir = dirFromYaw(player.m_146908_() + off);
            double dist = Mth.m_216263_(random, 8.0, 16.0);
            Vec3 at = player.m_20182_().m_82549_(dir.m_82490_(dist));
            BlockPos feet = floorNear(level, new BlockPos(at.f_82479_, player.m_20186_(), at.f_82481_), 4, 5, 3);
            if (feet == null) {
                continue;
            }
            Vec3 pos = Vec3.m_82539_(feet);
            if (!visible(player, pos, VisitorEntity.POSE_STAND)) {
                continue;
            }
            // Walk further away from the look direction.
            Vec3 away = dirFromYaw(player.m_146908_() + off + Math.signum(off) * 90.0);
            // off is never zero (its magnitude is at least 58), so signum adds 90 degrees on the
            // same side. For example, off +60 walks toward yaw + 150.
            return new Spot(pos, VisitorEntity.POSE_STAND, null, pos.m_82549_(away.m_82490_(12.0)));
        }
        return null;
    }

    /** A spot just behind the player. */
    @Nullable
    public static Spot behind(ServerPlayer player) {
        ServerLevel level = player.m_9236_();
        Vec3 back = flatLook(player).m_82490_(-1.0);
        // Distances are tried in this order. The first whose point 1.5 up is in clear line is
        // returned.
        for (double d : new double[]{2.8, 3.4, 2.3, 4.0}) {
            Vec3 at = player.m_20182_().m_82549_(back.m_82490_(d));
            BlockPos feet = floorNear(level, new BlockPos(at), 1, 2, 2);
            if (feet == null) {
                continue;
            }
            // Exact x and z behind the player are kept. Only the height comes from the floor
            // search.
            Vec3 pos = new Vec3(at.f_82479_, feet.m_123342_(), at.f_82481_);
            if (Sight.clearLine(level, player.m_146892_(), pos.m_82520_(0, 1.5, 0))) {
                return new Spot(pos, VisitorEntity.POSE_STAND);
            }
        }
        return null;
    }

    /**
     * A spot well off to the player's side or behind, out of view. Indoors the spot must
     * not see the sky.
     */
    @Nullable
    public static Spot hidden(ServerPlayer player, double minD, double maxD, boolean indoors) {
        ServerLevel level = player.m_9236_();
        RandomSource random = player.m_217043_();
        for (int i = 0; i < 30; i++) {
            Vec3 dir = dirFromYaw(player.m_146908_() + sideAngle(random, 95.0, 180.0));
            double dist = Mth.m_216263_(random, minD, maxD);
            Vec3 at = player.m_20182_().m_82549_(dir.m_82490_(dist));
            // Prefer the player's own level; outdoors fall back to the surface.
            BlockPos feet = floorNear(level, new BlockPos(at.f_82479_, player.m_20186_(), at.f_82481_), 3, 4, 2);
            // The surface fallback is used only outdoors, and only within 10 blocks of the
            // player's height with two clear blocks.
            if (feet == null && !indoors) {
                feet = surface(level, Mth.m_14107_(at.f_82479_), Mth.m_14107_(at.f_82481_));
                if (feet == null || Math.abs(feet.m_123342_() - player.m_20186_()) > 10.0 || !standable(level, feet, 2)) {
                    feet = null;
                }
            }
            // Indoors, feet that can see the sky are rejected.
            if (feet == null || (indoors && level.m_45527_(feet))) {
                continue;
            }
            Vec3 pos = Vec3.m_82539_(feet);
            // A point 1.5 up must be at least 70 degrees off the view.
            if (Sight.angleTo(player, pos.m_82520_(0, 1.5, 0)) < 70.0) {
                continue;
            }
            return new Spot(pos, VisitorEntity.POSE_CHASE);
        }
        return null;
    }

    /**
     * A spot along the player's movement vector, a few blocks ahead, so a visitor
     * appears where the player is about to walk.
     */
    @Nullable
    public static Spot ahead(ServerPlayer player, double dist) {
        ServerLevel level = player.m_9236_();
        Vec3 mv = player.m_20184_();
        Vec3 dir = new Vec3(mv.f_82479_, 0.0, mv.f_82481_);
        // A horizontal speed with squared length under 1e-3 counts as standing still, so the look
        // direction is used.
        dir = dir.m_82556_() < 1.0E-3 ? flatLook(player) : dir.m_82541_();
        // Aim at the projected point; if that spot is unwalkable, scan a few blocks
        // closer along the same direction for a standable one.
        for (double d = dist; d >= dist - 3.0; d -= 1.0) {
            // Four tries, for example dist 6 tests 6, 5, 4, 3.
            Vec3 at = player.m_20182_().m_82549_(dir.m_82490_(d));
            BlockPos feet = floorNear(level, new BlockPos(at.f_82479_, player.m_20186_(), at.f_82481_), 3, 4, 2);
            if (feet != null) {
                return new Spot(Vec3.m_82539_(feet), VisitorEntity.POSE_REACH);
            }
        }
        return null;
    }

    /**
     * A spot at the far end of a tunnel: random rays from the player's eye whose free length
     * lies between {@code minLen} and {@code maxLen}. Returns one of up to four visible ends
     * at random, or null if none is found.
     */
    @Nullable
    public static Spot tunnelEnd(ServerPlayer player, double minLen, double maxLen, double minAngle) {
        ServerLevel level = player.m_9236_();
        RandomSource random = player.m_217043_();
        Vec3 eye = player.m_146892_();
        List<Spot> found = new ArrayList<>();
        for (int i = 0; i < 24 && found.size() < 4; i++) {
            double yaw = player.m_146908_() + sideAngle(random, minAngle, 180.0);
            double pitch = Mth.m_216263_(random, -12.0, 12.0);
            Vec3 dir = Vec3.m_82498_((float) pitch, (float) yaw);
            // The ray is cast 2 blocks past maxLen so that an open ray comes back longer than
            // maxLen and is rejected by the next check. A ray capped at exactly maxLen would look
            // like a tunnel end.
            double len = Sight.rayLength(level, eye, dir, maxLen + 2.0);
            // Rays that end closer than minLen are walls, not tunnels.
            if (len < minLen || len > maxLen) {
                continue;
            }
            // Stand 1.3 blocks short of where the ray stops.
            Vec3 at = eye.m_82549_(dir.m_82490_(len - 1.3));
            // Up to 1 above and 5 below the point, so a tunnel floor below eye level can be found.
            BlockPos feet = floorNear(level, new BlockPos(at), 1, 5, 2);
            if (feet == null) {
                continue;
            }
            Vec3 pos = Vec3.m_82539_(feet);
            // Head or torso must be visible.
            double headHeight = passable(level, feet.m_6630_(2)) ? VisitorEntity.headHeight(VisitorEntity.POSE_STAND) : 1.9;
            // Either the head or the torso visible is enough.
            if (!Sight.clearLine(level, eye, pos.m_82520_(0, headHeight, 0)) && !Sight.clearLine(level, eye, pos.m_82520_(0, 1.2, 0))) {
                continue;
            }
            found.add(new Spot(pos, VisitorEntity.POSE_STAND));
        }
        // Stops after four finds, then picks one at random.
        return found.isEmpty() ? null : found.get(random.m_188503_(found.size()));
    }

    /**
     * A spot hanging from a ceiling four to nine blocks above a floor near the player.
     * Returns null if no suitable ceiling is found.
     */
    @Nullable
    public static Spot ceiling(ServerPlayer player) {
        ServerLevel level = player.m_9236_();
        RandomSource random = player.m_217043_();
        for (int i = 0; i < 36; i++) {
            Vec3 dir = dirFromYaw(player.m_146908_() + sideAngle(random, 15.0, 150.0));
            double dist = Mth.m_216263_(random, 5.0, 16.0);
            Vec3 at = player.m_20182_().m_82549_(dir.m_82490_(dist));
            BlockPos feet = floorNear(level, new BlockPos(at.f_82479_, player.m_20186_(), at.f_82481_), 3, 4, 2);
            if (feet == null) {
                continue;
            }
            // Rise from the floor to find the ceiling block.
            int ceilOffset = -1;
            // The first blocked block from 2 up to 9 above the feet counts as the ceiling.
            for (int h = 2; h <= 9; h++) {
                if (!passable(level, feet.m_6630_(h))) {
                    ceilOffset = h;
                    break;
                }
            }
            // Both misses stay below 4: no blocked block up to 9 leaves -1, and a blocked block at
            // 2 or 3 is too low to hang from.
            if (ceilOffset < 4) {
                continue; // no ceiling in range
            }
            BlockPos ceilingPos = feet.m_6630_(ceilOffset);
            BlockState ceilingState = level.m_8055_(ceilingPos);
            // The ceiling must have a solid lower face or be leaves.
            if (!ceilingState.m_60783_(level, ceilingPos, Direction.DOWN) && !ceilingState.m_204336_(BlockTags.f_13035_)) {
                continue; // not a hangable surface
            }
            // Hang just below the ceiling.
            Vec3 pos = new Vec3(feet.m_123341_() + 0.5, ceilingPos.m_123342_() - VisitorEntity.HANG_OFFSET, feet.m_123343_() + 0.5);
            // The spot sits 3.05 below the ceiling block's lower face. Because ceilOffset is at
            // least 4, that is at least 0.95 above the floor: offset 4 gives feet.y + 0.95, offset
            // 9 gives feet.y + 5.95.
            if (!visible(player, pos, VisitorEntity.POSE_HANG)) {
                continue;
            }
            return new Spot(pos, VisitorEntity.POSE_HANG);
        }
        return null;
    }

    /**
     * A spot outside a glass block within {@code radius} that the player can see. The anchor
     * is the glass block. Optionally requires the glass to be at least 45 degrees off the
     * player's view.
     */
    @Nullable
    public static Spot window(ServerPlayer player, int radius, boolean requireOutOfView) {
        ServerLevel level = player.m_9236_();
        RandomSource random = player.m_217043_();
        BlockPos centre = player.m_20183_();
        Vec3 eye = player.m_146892_();
        List<BlockPos> glass = new ArrayList<>();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                for (int dy = -1; dy <= 3; dy++) {
                    cursor.m_122178_(centre.m_123341_() + dx, centre.m_123342_() + dy, centre.m_123343_() + dz);
                    BlockState state = level.m_8055_(cursor);
                    if (state.m_204336_(Tags.Blocks.GLASS) || state.m_204336_(Tags.Blocks.GLASS_PANES)) {
                        // The cursor is moved on every iteration, so the list must not hold the
                        // cursor itself.
                        glass.add(cursor.m_7949_());
                    }
                }
            }
        }
        // Seeded from the player's random source, so the order depends on it. At most 40 shuffled
        // panes are then tried.
        Collections.shuffle(glass, new Random(random.m_188505_()));
        int tries = 0;
        for (BlockPos glassPos : glass) {
            // Stops after 40 panes.
            if (++tries > 40) {
                break;
            }
            Vec3 glassCenter = Vec3.m_82512_(glassPos);
            if (!Sight.clearLine(level, eye, glassCenter)) {
                continue; // the player can't see this pane at all
            }
            if (requireOutOfView && Sight.angleTo(player, glassCenter) < 45.0) {
                continue; // too close to the player's view
            }
            for (Direction out : Direction.Plane.HORIZONTAL) {
                Vec3 toGlass = glassCenter.m_82546_(eye);
                // The horizontal part of eye-to-glass, dotted with the side's normal, must exceed
                // 0.3. This keeps only sides facing away from the player, so the visitor stands
                // beyond the pane.
                if (toGlass.f_82479_ * out.m_122429_() + toGlass.f_82481_ * out.m_122431_() <= 0.3) {
                    continue; // this side does not face away from the player
                }
                BlockPos outside = glassPos.m_121945_(out);
                if (!passable(level, outside)) {
                    continue;
                }
                // Find ground up to three blocks below the block outside the pane.
                BlockPos feet = null;
                // Tries the block outside the pane, then up to 3 below it. The first standable
                // block is used.
                for (int dy = 0; dy <= 3; dy++) {
                    BlockPos b = outside.m_6625_(dy);
                    if (standable(level, b, 2)) {
                        feet = b;
                        break;
                    }
                }
                if (feet == null) {
                    continue;
                }
                // Height of the pane centre above the feet, for example glass at y 65 and feet at
                // y 64 gives 1.5, so the lean pose. Outside 1.2 to 3.2 the side is skipped.
                double paneHeight = glassPos.m_123342_() + 0.5 - feet.m_123342_();
                int pose;
                if (paneHeight >= 1.2 && paneHeight <= 2.3) {
                    pose = VisitorEntity.POSE_LEAN; // pane at chest height
                } else if (paneHeight > 2.3 && paneHeight <= 3.2 && passable(level, feet.m_6630_(2))) {
                    pose = VisitorEntity.POSE_STAND; // pane at head height, needs headroom
                } else {
                    continue;
                }
                // Shift slightly back toward the glass.
                Vec3 pos = Vec3.m_82539_(feet).m_82492_(out.m_122429_() * 0.18, 0.0, out.m_122431_() * 0.18);
                // Anchor is the glass block.
                return new Spot(pos, pose, glassPos, null);
            }
        }
        return null;
    }

    /**
     * A lower door half within {@code radius}, optionally required to be closed and optionally
     * with the player on its inner side, together with a standing spot outside it. Returns one
     * of the two nearest candidates.
     */
    @Nullable
    public static DoorSpot door(ServerPlayer player, int radius, boolean requireClosed, boolean requirePlayerInside) {
        ServerLevel level = player.m_9236_();
        BlockPos centre = player.m_20183_();
        List<DoorSpot> found = new ArrayList<>();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                for (int dy = -3; dy <= 3; dy++) {
                    cursor.m_122178_(centre.m_123341_() + dx, centre.m_123342_() + dy, centre.m_123343_() + dz);
                    BlockState state = level.m_8055_(cursor);
                    // Only lower halves pass, so each two-block door is counted once.
                    if (!(state.m_60734_() instanceof DoorBlock)
                        || state.m_61143_(DoorBlock.f_52730_) != DoubleBlockHalf.LOWER) {
                        continue;
                    }
                    // When a closed door is required, doors whose boolean property reads true are
                    // skipped.
                    if (requireClosed && state.m_61143_(DoorBlock.f_52727_)) {
                        continue;
                    }
                    DoorSpot doorSpot = doorOutside(level, cursor.m_7949_(), state, player.m_20182_());
                    if (doorSpot == null) {
                        continue;
                    }
                    // The player must be on the inner side of the door.
                    if (requirePlayerInside) {
                        Vec3 toPlayer = player.m_20182_().m_82546_(Vec3.m_82539_(doorSpot.door()));
                        // The player must be more than 0.4 blocks on the side opposite out,
                        // measured from the door block along out.
                        if (toPlayer.f_82479_ * doorSpot.out().m_122429_() + toPlayer.f_82481_ * doorSpot.out().m_122431_() > -0.4) {
                            continue;
                        }
                    }
                    found.add(doorSpot);
                }
            }
        }
        if (found.isEmpty()) {
            return null;
        }
        // Sorted by distance from the door to the player's block. One of the two nearest is
        // picked, or the only one if there is a single candidate.
        found.sort((a, b) -> Double.compare(a.door().m_123331_(centre), b.door().m_123331_(centre)));
        // With one candidate only index 0 can be drawn.
        return found.get(player.m_217043_().m_188503_(Math.min(2, found.size())));
    }

    /** The standing spot outside a door block, facing through it. */
    @Nullable
    public static DoorSpot doorOutside(Level level, BlockPos door, BlockState state, Vec3 player) {
        Direction facing = state.m_61143_(DoorBlock.f_52726_);
        BlockPos front = door.m_121945_(facing);
        BlockPos back = door.m_121945_(facing.m_122424_());
        // The sky is tested one block above each neighbour of the door.
        boolean skyFront = level.m_45527_(front.m_7494_());
        boolean skyBack = level.m_45527_(back.m_7494_());
        Direction out;
        if (skyFront != skyBack) {
            // Exactly one side has sky above it. That side is taken as outside.
            out = skyFront ? facing : facing.m_122424_();
        } else {
            // Both sides alike: stand on the side farther from the player.
            out = front.m_203193_(player) > back.m_203193_(player)
                ? facing : facing.m_122424_();
        }
        BlockPos o = door.m_121945_(out);
        // The feet may be at the block beside the door or one block lower, and nowhere else.
        BlockPos feet = floorNear(level, o, 0, 1, 2);
        if (feet == null) {
            return null;
        }
        // Pushed 0.15 further out from the door.
        Vec3 pos = Vec3.m_82539_(feet).m_82520_(out.m_122429_() * 0.15, 0.0, out.m_122431_() * 0.15);
        return new DoorSpot(door, pos, out);
    }

    public record DoorSpot(BlockPos door, Vec3 outside, Direction out) {
    }

    /** An open-sky surface spot 9 to 22 blocks away, near the player's height. */
    @Nullable
    public static Spot yard(ServerPlayer player) {
        ServerLevel level = player.m_9236_();
        RandomSource random = player.m_217043_();
        for (int i = 0; i < 30; i++) {
            Vec3 dir = dirFromYaw(player.m_146908_() + sideAngle(random, 0.0, 180.0));
            double dist = Mth.m_216263_(random, 9.0, 22.0);
            BlockPos ground = surface(level, Mth.m_14107_(player.m_20185_() + dir.f_82479_ * dist), Mth.m_14107_(player.m_20189_() + dir.f_82481_ * dist));
            // Within 8 blocks of the player's height and under open sky.
            if (ground == null || Math.abs(ground.m_123342_() - player.m_20186_()) > 8.0 || !standable(level, ground, 3)
                || !level.m_45527_(ground)) {
                continue;
            }
            return new Spot(Vec3.m_82539_(ground), VisitorEntity.POSE_STAND);
        }
        return null;
    }

    /** A random glass block around the player that is more than 70 degrees off the player's view. */
    @Nullable
    public static BlockPos glassOutOfView(ServerPlayer player, int radius) {
        ServerLevel level = player.m_9236_();
        BlockPos centre = player.m_20183_();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        List<BlockPos> out = new ArrayList<>();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                for (int dy = -1; dy <= 3; dy++) {
                    cursor.m_122178_(centre.m_123341_() + dx, centre.m_123342_() + dy, centre.m_123343_() + dz);
                    BlockState state = level.m_8055_(cursor);
                    if ((state.m_204336_(Tags.Blocks.GLASS) || state.m_204336_(Tags.Blocks.GLASS_PANES))
                        && Sight.angleTo(player, Vec3.m_82512_(cursor)) > 70.0) {
                        // The cursor is moved on every iteration, so the list must not hold the
                        // cursor itself.
                        out.add(cursor.m_7949_());
                    }
                }
            }
        }
        return out.isEmpty() ? null : out.get(player.m_217043_().m_188503_(out.size()));
    }

    /**
     * Torches and wall torches around the player that are not right beside the player and
     * more than 80 degrees off the player's view, in random order.
     */
    public static List<BlockPos> torchesOutOfView(ServerPlayer player, int radius) {
        ServerLevel level = player.m_9236_();
        BlockPos centre = player.m_20183_();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        List<BlockPos> out = new ArrayList<>();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                for (int dy = -2; dy <= 4; dy++) {
                    cursor.m_122178_(centre.m_123341_() + dx, centre.m_123342_() + dy, centre.m_123343_() + dz);
                    BlockState state = level.m_8055_(cursor);
                    if ((state.m_60713_(Blocks.f_50081_) || state.m_60713_(Blocks.f_50082_)
                            || state.m_60713_(Blocks.f_50139_) || state.m_60713_(Blocks.f_50140_))
                        && cursor.m_123331_(centre) > 6.0
                        && Sight.angleTo(player, Vec3.m_82512_(cursor)) > 80.0) {
                        // The cursor is moved on every iteration, so the list must not hold the
                        // cursor itself.
                        out.add(cursor.m_7949_());
                    }
                }
            }
        }
        // Shuffled with a seed from the player's random source.
        Collections.shuffle(out, new Random(player.m_217043_().m_188505_()));
        return out;
    }
}
