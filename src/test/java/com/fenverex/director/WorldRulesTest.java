package com.fenverex.director;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenverex.TestHost;
import com.fenverex.entity.VisitorEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** The terrain rules the events rest on: sight lines, the player's context and the placement spots. */
class WorldRulesTest {
    private final TestHost h = TestHost.server();
    private final ServerPlayer p = h.join("Dev");
    private final Level l = p.f_19853_;

    private Context ctx() {
        return Context.of(p, StalkerDirector.state(p), ArrivalData.get(p));
    }

    @Test
    void sightStopsAtTheFirstOpaqueBlockOnly() {
        Vec3 a = new Vec3(0.5, 65.5, 0.5), b = new Vec3(10.5, 65.5, 0.5);
        assertEquals(-1, Sight.firstHit(l, a, b));
        h.run("setblock 5 65 0 glass");
        assertEquals(-1, Sight.firstHit(l, a, b));
        h.run("setblock 5 65 0 stone");
        assertEquals(0.45, Sight.firstHit(l, a, b), 1e-9);
        // Neither end's own block counts; above the build height counts as a hit.
        assertEquals(-1, Sight.firstHit(l, new Vec3(5.5, 65.5, 0.5), b));
        assertEquals(-1, Sight.firstHit(l, a, new Vec3(5.5, 65.5, 0.5)));
        assertEquals(0.5 / 5.5, Sight.firstHit(l, new Vec3(0.5, 319.5, 0.5), new Vec3(0.5, 325, 0.5)), 1e-9);
    }

    @Test
    void contextTellsOutdoorsIndoorsUndergroundAndNight() {
        Terrain.house(h, 100, 0);
        Terrain.hall(h, 200, 0);
        h.run("fill 296 67 -4 304 67 4 stone", "fill 396 68 -4 404 68 4 oak_leaves", "time set night");
        String[] at = {"0.5 64 0.5", "100.5 64 0.5", "200.5 40 0.5", "300.5 64 0.5", "400.5 64 0.5"};
        boolean[][] want = {{false, false}, {false, true}, {true, false}, {false, false}, {false, false}};
        for (int i = 0; i < at.length; i++) {
            h.run("tp Dev " + at[i]);
            Context c = ctx();
            assertEquals(want[i][0], c.underground(), at[i]);
            assertEquals(want[i][1], c.indoors(), at[i]);
            assertTrue(c.night());
        }
        // Building counts placements, never underground; home counts within 32 blocks of the used door.
        StalkerDirector.state(p).placements = 8;
        h.run("tp Dev 200.5 40 0.5");
        assertFalse(ctx().building());
        h.run("tp Dev 100.5 64 40.5");
        assertTrue(ctx().building());
        h.run("player Dev use 100 65 4");
        assertFalse(ctx().nearHome());
        h.run("tp Dev 100.5 64 30.5");
        assertTrue(ctx().nearHome());
    }

    @Test
    void windowsAndDoorsGiveSpotsOnTheirOutsideSide() {
        Terrain.house(h, 0, 0);
        h.run("tp Dev 0.5 64 0.5 180 0");
        Placement.Spot w = Placement.window(p, 10, true);
        assertEquals(VisitorEntity.POSE_LEAN, w.pose());
        assertEquals(64, w.pos().f_82480_);
        assertTrue(w.anchor().equals(new BlockPos(-4, 65, 0)) || w.anchor().equals(new BlockPos(4, 65, 0)));
        // Glass a block higher sits at head height: the standing pose, with head room.
        h.run("setblock -4 65 0 oak_planks", "setblock 4 65 0 oak_planks", "setblock 4 66 0 glass");
        assertEquals(VisitorEntity.POSE_STAND, Placement.window(p, 10, true).pose());
        // The door's outside is the side under open sky, whichever way it faces and wherever the player is.
        BlockPos door = new BlockPos(0, 64, 4);
        Placement.DoorSpot d = Placement.doorOutside(l, door, l.m_8055_(door), new Vec3(0.5, 64, 30));
        assertEquals(Direction.SOUTH, d.out());
        h.run("fill -1 68 5 1 68 7 stone");
        d = Placement.doorOutside(l, door, l.m_8055_(door), new Vec3(0.5, 64, 30));
        assertEquals(Direction.NORTH, d.out());
        // Water is no place to stand; leaves are a floor; the surface ignores leaves.
        h.run("setblock 0 64 5 water");
        assertNull(Placement.floorNear(l, new BlockPos(0, 64, 5), 0, 0, 2));
        h.run("setblock 20 70 0 oak_leaves");
        assertTrue(Placement.standable(l, new BlockPos(20, 71, 0), 3));
        assertEquals(64, Placement.surface(l, 20, 0).m_123342_());
    }
}
