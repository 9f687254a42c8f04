/*
 * Tests the Visitor World on one server, booted once before all tests and shared by them. Each
 * test joins its own player and works at coordinates far from the other tests. inside() sends a
 * fresh player in from a known spot. Most tests then read the return data kept in ArrivalData, or
 * call VisitorWorld.event and VisitorWorld.think directly with a chosen roll or time. The cases
 * cover entry by portal knock or by command, the way home and its fallback to spawn, fall safety,
 * leaving by falling or dying, the in-world director's events and the collector.
 */
package com.fenverex.world;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.fenverex.FenveRex;
import com.fenverex.TestHost;
import com.fenverex.director.ArrivalData;
import com.fenverex.director.StalkState;
import com.fenverex.director.StalkerDirector;
import com.fenverex.entity.VisitorEntity;
import com.fenverex.entity.VisitorEntity.Behavior;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 6 (portal), 7, 8 and 13: the Visitor World. One server; each test has its own player and spot. */
class VisitorWorldTest {
    /**
     * Shared by all tests, so blocks a test places or clears remain for the later tests.
     */
    static TestHost h;
    static ServerLevel over;
    static ServerLevel vw;

    @BeforeAll
    static void boot() {
        h = TestHost.server();
        over = h.server.m_129783_();
        vw = h.server.m_129880_(FenveRex.VISITOR_WORLD);
    }

    /**
     * Teleports the player to the block centre at x, z, facing yaw 90 and pitch 10, then sends
     * them in, so that spot becomes their return point.
     */
    static ServerPlayer inside(String name, int x, int z) {
        ServerPlayer p = h.join(name);
        h.run("tp " + name + " " + (x + 0.5) + " 64 " + (z + 0.5) + " 90 10", "arrival world " + name);
        assertSame(vw, p.f_19853_);
        return p;
    }

    static boolean has(List<String> out, String text) {
        return out.stream().anyMatch(l -> l.contains(text));
    }

    /** Ticks until the player is back in the overworld, at most {@code max} ticks. */
    static void untilHome(ServerPlayer p, int max) {
        // Ticks one at a time so the loop stops as soon as the player is in the overworld.
        for (int i = 0; i < max && p.f_19853_ != over; i++) h.ticks(1);
        assertSame(over, p.f_19853_);
    }

    @Test
    void portalKnockCatchesThePlayerWhoOpensTheDoor() {
        ServerPlayer p = h.join("Nell");
        // A 7 by 7 plank house, hollowed to 5 by 5, with an oak door in its north wall at 103, 64,
        // 100; Nell stands inside facing it.
        h.run("fill 100 64 100 106 68 106 oak_planks", "fill 101 64 101 105 67 105 air",
                "setblock 103 64 100 oak_door[facing=north,half=lower]", "tp Nell 103.5 64 103.5 180 0");
        assertTrue(has(h.run("arrival knock Nell portal"), "Something is at the door."));
        VisitorEntity v = StalkerDirector.state(p).firstVisitor();
        assertEquals(Behavior.KNOCKING, v.getBehavior());
        // Opening the door plays the sting on the next tick and bends the visitor into POSE_STOOP;
        // within 40 ticks it screams and Nell is inside, with vwX 103.5, where she stood.
        h.run("player Nell use 103 64 100");
        assertTrue(has(h.ticks(1), "the_arrival:visitor.sting"));
        assertEquals(VisitorEntity.POSE_STOOP, v.getVisitorPose());
        List<String> out = h.ticks(40);
        assertTrue(has(out, "the_arrival:visitor.scream"));
        assertSame(vw, p.f_19853_);
        assertEquals(103.5, ArrivalData.get(p).m_128459_("vwX"));
    }

    @Test
    void worldStoresTheReturnPointLaysThePadOnceInside() {
        // Clears one pad block first, so the check below proves the pad was laid rather than
        // already there.
        vw.m_46597_(new BlockPos(11, 0, -20), Blocks.byName("air").m_49966_());
        ServerPlayer p = h.join("Wren");
        h.run("tp Wren 10.5 64 -20.5 90 10");
        List<String> out = h.run("arrival world Wren");
        assertSame(vw, p.f_19853_);
        // Wren arrives at y 1.0, on top of the pad at y 0.
        assertEquals(1.0, p.m_20186_());
        assertTrue(has(out, "the_arrival:world.ambient"));
        CompoundTag d = ArrivalData.get(p);
        assertEquals(10.5, d.m_128459_("vwX"));
        assertEquals(64.0, d.m_128459_("vwY"));
        assertEquals(90f, d.m_128457_("vwYaw"));
        assertEquals("minecraft:overworld", d.m_128461_("vwDim"));
        assertEquals(1, d.m_128451_("vwTrips"));
        // vwCooldownUntil lies 36000 ticks after vwEnter.
        assertEquals(d.m_128454_("vwEnter") + 36000, d.m_128454_("vwCooldownUntil"));
        // The pad covers x 9 to 11 and z -22 to -20, centred on the entry block 10, -21.
        for (int dx = 9; dx <= 11; dx++)
            for (int dz = -22; dz <= -20; dz++) assertTrue(vw.m_8055_(new BlockPos(dx, 0, dz)).m_60713_(Blocks.f_50440_));

        // A second world command from inside plays no ambient sound and changes neither the trip
        // count nor the return point.
        out = h.run("arrival world Wren");
        assertFalse(has(out, "world.ambient"));
        assertEquals(1, d.m_128451_("vwTrips"));
        assertEquals(10.5, d.m_128459_("vwX"));
    }

    @Test
    void homeRestoresSpotAndFacingWithGraceAndEffects() {
        ServerPlayer p = inside("Rook", 30, 40);
        List<String> out = h.run("arrival home Rook");
        assertSame(over, p.f_19853_);
        assertEquals(30.5, p.m_20185_());
        assertEquals(64.0, p.m_20186_());
        assertEquals(40.5, p.m_20189_());
        assertEquals(90f, p.m_146908_());
        assertEquals(10f, p.m_146909_());
        // safeUntil is 200 ticks past the current overworld time, and VisitorWorld.safe holds
        // until then.
        assertEquals(over.m_46467_() + 200, ArrivalData.get(p).m_128454_("safeUntil"));
        assertTrue(has(out, "the_arrival:visitor.disappear"));
        assertTrue(VisitorWorld.safe(p));
        assertEquals(4, p.effects.get(MobEffects.f_19606_).amplifier);
        assertTrue(p.effects.containsKey(MobEffects.f_216964_));

        // Asking again from the overworld is refused.
        assertTrue(has(h.run("arrival home Rook"), "Not in the Visitor World"));
    }

    @Test
    void returnFallsBackToSpawnWithoutAUsableReturnPoint() {
        // A return dimension that is the Visitor World itself, or one that does not exist, both
        // send the player to overworld spawn; the names become Lost25 and Lost17, from the two
        // strings' lengths.
        for (String dim : new String[] {"the_arrival:visitor_world", "minecraft:nowhere"}) {
            ServerPlayer p = inside("Lost" + dim.length(), -50, 70);
            ArrivalData.get(p).m_128359_("vwDim", dim);
            h.run("arrival home " + p.m_36316_().getName());
            BlockPos spawn = over.m_220360_();
            assertSame(over, p.f_19853_);
            assertEquals(spawn.m_123341_() + 0.5, p.m_20185_());
            assertEquals(spawn.m_123342_(), p.m_20186_());
        }
    }

    @Test
    void noFallDamageInsideOrDuringTheGracePeriod() {
        // Inside, a drop from y 30 to the floor costs no health over 100 ticks.
        ServerPlayer p = inside("Sky", 200, 0);
        float full = p.m_21223_();
        h.run("tp Sky 200.5 30 0.5");
        h.ticks(100);
        assertEquals(full, p.m_21223_());

        // Back home with the 200-tick grace, a 12-block drop from y 76 costs nothing in the first
        // 100 ticks.
        h.run("arrival home Sky", "tp Sky 200.5 76 0.5");
        h.ticks(100);
        assertEquals(full, p.m_21223_());

        // 100 ticks later the grace has run out and the same drop hurts.
        h.ticks(100);
        assertFalse(VisitorWorld.safe(p));
        h.run("tp Sky 200.5 76 0.5");
        h.ticks(100);
        assertTrue(p.m_21223_() < full);
    }

    @Test
    void belowTheFloorOrKilledInsideGoesHome() {
        ServerPlayer p = inside("Ash", -200, 0);
        h.run("tp Ash -199.5 -10 0.5");
        // Below the floor at y -10 the player is sent home within 2 ticks, to the return point at
        // x -199.5.
        untilHome(p, 2);
        assertEquals(-199.5, p.m_20185_());

        // Killed inside, the player is back in the overworld and alive at once, with no ticks run.
        h.run("arrival world Ash", "kill Ash");
        assertSame(over, p.f_19853_);
        assertTrue(p.m_6084_());
    }

    @Test
    void directorPlaysAmbienceAndFiresAnEventAtTheThreshold() {
        ServerPlayer p = inside("Moss", 0, 300);
        StalkState st = StalkerDirector.state(p);
        List<String> out = h.ticks(120);
        assertTrue(has(out, "the_arrival:world.ambient") || has(out, "the_arrival:world.wind"));
        assertEquals(0, st.eventsFired);
        // Tension half a point under the threshold crosses it within 20 ticks: one VW_ event
        // fires, tension drops to 0, and the new threshold lies from 6 up to 20, excluding 20.
        st.tension = st.threshold - 0.5;
        h.ticks(20);
        assertEquals(1, st.eventsFired);
        assertTrue(st.lastEvent.startsWith("VW_"));
        assertEquals(0, st.tension);
        assertTrue(st.threshold >= 6 && st.threshold < 20);
    }

    @Test
    void theSixEventsByRoll() {
        ServerPlayer p = inside("Roll", 300, 300);
        StalkState st = StalkerDirector.state(p);
        // Each row gives a roll, the event it must select, and the behaviour of the first visitor
        // that event leaves, or null for the sound-only event.
        Object[][] bands = {{0.1f, "VW_HORIZON", Behavior.WATCHING}, {0.4f, "VW_APPROACH", Behavior.WEEPING},
                {0.6f, "VW_BEHIND", Behavior.BEHIND}, {0.7f, "VW_FOLLOW", Behavior.STALKING},
                {0.85f, "VW_MANY", Behavior.WATCHING}, {0.95f, "VW_SOUND", null}};
        for (Object[] b : bands) {
            // Clears the last row's visitors so hasVisitor reflects only this roll.
            st.discardVisitors();
            assertTrue(VisitorWorld.event(p, st, p.m_217043_(), (float) b[0]));
            assertEquals(b[1], st.lastEvent);
            assertEquals(b[2], st.hasVisitor() ? st.firstVisitor().getBehavior() : null);
        }
    }

    @Test
    void collectorComesAfterMaxMinutesAndItsCatchSendsHome() {
        ServerPlayer p = inside("Fern", 0, -300);
        StalkState st = StalkerDirector.state(p);
        CompoundTag d = ArrivalData.get(p);
        long now = vw.m_46467_();
        // At exactly 12 * 1200 = 14400 ticks inside, think does nothing; one tick more starts the
        // collection, so only time strictly over 14400 counts.
        d.m_128356_("vwEnter", now - 12 * 1200);
        VisitorWorld.think(p, st, d, now);
        assertFalse(st.vwCollecting);
        assertFalse(st.hasVisitor());

        d.m_128356_("vwEnter", now - 12 * 1200 - 1);
        VisitorWorld.think(p, st, d, now);
        assertTrue(st.vwCollecting);
        VisitorEntity v = st.firstVisitor();
        assertEquals(Behavior.WEEPING, v.getBehavior());
        double dist = v.m_20270_(p);
        // The collector is a WEEPING visitor 17 to 23 blocks away, and its catch within 400 ticks
        // sends Fern to her return point at 0.5, -299.5.
        assertTrue(dist >= 17 && dist <= 23, "distance " + dist);
        untilHome(p, 400);
        assertEquals(0.5, p.m_20185_());
        assertEquals(-299.5, p.m_20189_());
    }
}
