package com.fenverex.director;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenverex.TestHost;

import java.util.List;
import java.util.OptionalLong;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.Registry;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.Test;

/** Job 10: the director paces events on server ticks; then the rules that pacing rests on. */
class DirectorTest {
    /** One director think per player per 20 ticks. */
    private static void think(TestHost h) {
        h.ticks(20);
    }

    private static long exposure(ServerPlayer p) {
        return ArrivalData.get(p).m_128454_("exposure");
    }

    @Test
    void atNightTheIntroBeginsOnceTensionReachesTheThreshold() {
        TestHost h = TestHost.server();
        ServerPlayer p = h.join("Dev");
        h.run("time set night", "tp Dev 0.5 64 0.5 0 0");
        StalkState st = StalkerDirector.state(p);
        // Threshold 60 at 1.35 a second (night) is reached on the 45th think.
        List<String> out = h.ticks(20 * 44);
        assertEquals(0, st.eventsFired);
        out = h.ticks(20 + 3);
        assertEquals("intro0", st.lastEvent);
        assertEquals(1, ArrivalData.get(p).m_128451_("intro"));
        assertEquals(45 * 20, exposure(p));
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Dev] sound the_arrival:visitor.twig")), out::toString);
    }

    @Test
    void tensionRisesFasterByNightUndergroundAndInThunder() {
        TestHost h = TestHost.server();
        ServerPlayer p = h.join("Dev");
        Terrain.hall(h, 100, 0);
        StalkState st = StalkerDirector.state(p);
        st.threshold = 1e9;
        double[] want = {1.0, 1.35, 1.35 * 1.2, 1.35 * 1.2 * 1.2};
        String[] then = {"time set night", "weather thunder", "tp Dev 100.5 40 0.5 0 0", ""};
        h.run("time set day");
        for (int i = 0; i < want.length; i++) {
            st.tension = 0;
            think(h);
            assertEquals(want[i], st.tension, 1e-9, "step " + i);
            h.run(then[i]);
        }
    }

    @Test
    void onlyEligiblePlayersAreStalked() {
        TestHost h = TestHost.boot(Dist.DEDICATED_SERVER, "[stalking]\naffectCreativePlayers = false\n", null);
        ServerPlayer p = h.join("Dev");
        think(h);
        assertEquals(20, exposure(p));
        for (String mode : List.of("spectator", "creative")) {
            h.run("gamemode " + mode + " Dev");
            think(h);
            assertEquals(20, exposure(p), mode);
        }
        h.run("gamemode survival Dev");
        assertTrue(StalkerDirector.eligible(p));
        p.m_8999_(h.server.m_129880_(Level.f_46429_), 0.5, 64, 0.5, 0, 0);
        assertFalse(StalkerDirector.eligible(p));
        // Another dimension with a sky and no ceiling only when otherDimensions is set (default false).
        p.m_8999_(dimension(h, "plain", false), 0.5, 1, 0.5, 0, 0);
        assertFalse(StalkerDirector.eligible(p));
    }

    /** A new dimension with sky light, one stone layer at y 0, and a ceiling when asked. */
    private static ServerLevel dimension(TestHost h, String name, boolean ceiling) {
        ServerLevel l = new ServerLevel(h.server, ResourceKey.m_135785_(Registry.f_122819_, new ResourceLocation("test", name)),
                new DimensionType(true, ceiling, 0, 256, OptionalLong.empty()), List.of(Blocks.STONE));
        h.server.addLevel(l);
        return l;
    }

    @Test
    void otherDimensionsNeedTheSettingASkyAndNoCeiling() {
        TestHost h = TestHost.boot(Dist.DEDICATED_SERVER, "[stalking]\notherDimensions = true\n", null);
        ServerPlayer p = h.join("Dev");
        for (boolean ceiling : new boolean[]{false, true}) {
            p.m_8999_(dimension(h, "c" + ceiling, ceiling), 0.5, 1, 0.5, 0, 0);
            assertEquals(!ceiling, StalkerDirector.eligible(p));
        }
    }

    /** Stage 1, intro done, tension at the threshold on the next think; the beat points at far sight. */
    private static StalkState primed(TestHost h, ServerPlayer p) {
        h.run("arrival stage " + p.m_36316_().getName() + " 1");
        StalkState st = StalkerDirector.state(p);
        st.tension = st.threshold = 0.5;
        st.beat = 1;
        return st;
    }

    @Test
    void theBeatPicksTheCategoryAndTheRecentListAndCrowdingNarrowIt() {
        TestHost h = TestHost.server();
        ServerPlayer p = h.join("Dev");
        h.run("tp Dev 0.5 64 0.5 0 0");
        StalkState st = primed(h, p);
        think(h);
        assertEquals(StalkEvent.Cat.SIGHT_FAR, StalkEvent.valueOf(st.lastEvent).cat);
        // Flat ground has only FIELD_WATCHER and WALK_PAST_FAR for far sight; with both recent the next
        // category, sound, takes the beat.
        st.visitors.forEach(v -> v.m_146870_());
        st = primed(h, p);
        st.recent.clear();
        st.recent.add(StalkEvent.FIELD_WATCHER);
        st.recent.add(StalkEvent.WALK_PAST_FAR);
        think(h);
        assertEquals(StalkEvent.Cat.SOUND, StalkEvent.valueOf(st.lastEvent).cat);
        // A second player 10 blocks away who just had an event: only presence and sound may fire.
        ServerPlayer q = h.join("Bob");
        h.run("tp Bob 10.5 64 0.5 0 0");
        StalkerDirector.state(q).lastEventTick = p.f_19853_.m_46467_();
        st = primed(h, p);
        st.recent.clear();
        think(h);
        assertEquals(StalkEvent.Cat.SOUND, StalkEvent.valueOf(st.lastEvent).cat);
    }

    @Test
    void theVisitorCapHoldsEventsBackButNotFollowUps() {
        TestHost h = TestHost.boot(Dist.DEDICATED_SERVER, "[stalking]\nmaxActiveVisitors = 1\n", null);
        ServerPlayer p = h.join("Dev"), q = h.join("Bob");
        Terrain.house(h, 0, 200);
        h.run("tp Dev 0.5 64 200.5 180 0", "tp Bob 500.5 64 0.5 0 0", "arrival event Bob field_watcher");
        StalkState st = primed(h, p);
        st.tension = 1e6;
        think(h);
        assertEquals(0, st.eventsFired);
        // A due follow-up runs anyway; one with no place is dropped.
        st.followUp = StalkEvent.WINDOW;
        st.followUpAt = 0;
        think(h);
        assertEquals("WINDOW", st.lastEvent);
        assertTrue(st.hasVisitor());
        st.discardVisitors();
        st.followUp = StalkEvent.TREE_PEEK;
        think(h);
        assertNull(st.followUp);
        assertEquals("WINDOW", st.lastEvent);
    }
}
