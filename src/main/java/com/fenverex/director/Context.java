/*
 * Classifies the player's surroundings on each call to of: underground, indoors, building, night
 * and near home. These come from sky visibility, sky light, the blocks overhead, the StalkState
 * placement count, the day time and a stored home door.
 */
package com.fenverex.director;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;

/** Where the player is and what they are doing right now. */
public record Context(boolean underground, boolean indoors, boolean building, boolean night, boolean nearHome) {

    public static Context of(ServerPlayer p, StalkState st, CompoundTag d) {
        ServerLevel l = p.m_9236_();
        BlockPos head = new BlockPos(p.m_146892_());
        boolean sky = l.m_45527_(head);
        int roof = sky ? -1 : roofHeight(l, head, 24);
        int skyLight = l.m_45517_(LightLayer.SKY, head);
        // Underground means no sky and either more than 6 blocks below the level's reported
        // height, or sky light of 2 or less with no roof within 24 blocks or at least 4 blocks
        // within 12 above passing the solid check.
        boolean underground = !sky && (p.m_20186_() < l.m_5736_() - 6
                || (skyLight <= 2 && (roof < 0 || solidAbove(l, head, 12) >= 4)));
        boolean builtRoof = roof >= 0 && !Placement.natural(l.m_8055_(head.m_6630_(roof)));
        // Indoors needs a roof within 12 blocks whose block Placement.natural rejects.
        boolean indoors = !sky && !underground && builtRoof && roof <= 12;
        boolean building = !underground && st.placements >= 8;

        // day 0 to 24000, night 13000 to 23000
        long t = l.m_46468_() % 24000L;
        boolean night = t >= 13000 && t < 23000;

        boolean nearHome = false;
        if (d.m_128441_("homeDoor")
                && l.m_46472_().m_135782_().toString().equals(d.m_128461_("homeDim"))) {
            BlockPos door = BlockPos.m_122022_(d.m_128454_("homeDoor"));
            // Distance is compared squared against 1024, which means within 32 blocks, and only
            // when the stored dimension name matches the current one.
            nearHome = door.m_123331_(p.m_20183_()) < 32 * 32;
        }
        return new Context(underground, indoors, building, night, nearHome);
    }

    /** Height of the first block above the head that has a collision shape and is not leaves, or -1 if
     *  there is none within the limit. */
    static int roofHeight(ServerLevel l, BlockPos head, int limit) {
        BlockPos.MutableBlockPos m = head.m_122032_();
        for (int i = 1; i <= limit; i++) {
            // The position moves up before each read, so i is the height of the block being
            // tested; a roof three blocks up returns 3.
            m.m_122184_(0, 1, 0);
            BlockState s = l.m_8055_(m);
            if (s.m_60812_(l, m).m_83281_() || s.m_204336_(BlockTags.f_13035_)) continue;
            return i;
        }
        return -1;
    }

    static int solidAbove(ServerLevel l, BlockPos head, int limit) {
        int n = 0;
        BlockPos.MutableBlockPos m = head.m_122032_();
        for (int i = 1; i <= limit; i++) {
            m.m_122184_(0, 1, 0);
            if (l.m_8055_(m).m_60804_(l, m)) n++;
        }
        return n;
    }
}
