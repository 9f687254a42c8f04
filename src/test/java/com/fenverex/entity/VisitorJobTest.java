/*
 * Exercises visitor behaviours by spawning visitors with commands or straight through
 * StalkerDirector.spawn, then moving the player and turning their view with tp. A summoned visitor
 * binds to the nearest player, vanishes after being watched, leaves with a disappear sound when
 * attacked, and is dropped when summoned 100 blocks away. Config decides whether players other
 * than the target are sent the entity, and a spectator gets it even when only the target should.
 * Direct spawns cover the watching, behind, peripheral, approaching and weeping behaviours, each
 * reacting to whether the player sees it and how near they stand.
 */
package com.fenverex.entity;

import static com.fenverex.entity.Scenes.has;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

import com.fenverex.TestHost;
import com.fenverex.director.Placement;
import com.fenverex.director.StalkerDirector;
import com.fenverex.entity.VisitorEntity.Behavior;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;

/** Job 12: visitor behaviours driven by the player's gaze and distance. */
class VisitorJobTest {
    /**
     * Spawns a standing visitor for p at (x, 64, z) with behaviour b; cfg, which may be null,
     * configures it further.
     */
    private static VisitorEntity spawn(ServerPlayer p, double x, double z, Behavior b, Consumer<VisitorEntity> cfg) {
        return StalkerDirector.spawn(p, StalkerDirector.state(p), new Placement.Spot(new Vec3(x, 64, z), VisitorEntity.POSE_STAND, null, null), b, 600, cfg);
    }

    @Test
    void summonedVisitorAdoptsTheNearestPlayerVanishesWhenStaredAtAndLeavesWhenHit() {
        TestHost h = TestHost.server();
        h.join("Alice");
        h.run("summon the_arrival:visitor 0.5 64 10.5");
        // Summoned 10 blocks from Alice, it is sent to her as WATCHING within 40 ticks and is gone
        // 2 ticks later.
        assertTrue(has(h.ticks(40), "[Alice] + the_arrival:visitor[WATCHING @0, 64, 10]"));
        assertTrue(has(h.ticks(2), "[Alice] - the_arrival:visitor[WATCHING"));

        h.run("summon the_arrival:visitor 10.5 64 0.5");
        VisitorEntity v = Scenes.visitors(h).get(0);
        // The line printed when the client receives the entity carries its network id, which the
        // player attack command needs.
        assertTrue(has(h.ticks(1), "[Alice] + " + v + " id " + v.m_19879_()), "the id player attack takes");
        List<String> out = h.run("player Alice attack " + v.m_19879_());
        assertTrue(has(out, "[Alice] sound the_arrival:visitor.disappear") && v.m_213877_(), out.toString());
        // After the hit, the status must show FOOTSTEPS_NEAR as the last event within 200 ticks.
        Scenes.until(h, 200, () -> Scenes.status(h, "Alice").contains("last FOOTSTEPS_NEAR"));

        h.run("summon the_arrival:visitor 100.5 64 0.5");
        // 100 blocks out it adopts no player, is never sent to anyone and is gone from the level.
        assertFalse(has(h.ticks(2), "+ the_arrival:visitor"));
        assertTrue(Scenes.visitors(h).isEmpty());
    }

    @Test
    void onlyTheTargetAndSpectatorsReceiveTheVisitor() {
        // Runs once with onlyTargetSeesVisitor true and once with it false, each time on a fresh
        // server.
        for (boolean only : new boolean[] { true, false }) {
            TestHost h = TestHost.boot(Dist.DEDICATED_SERVER, "[stalking]\nonlyTargetSeesVisitor = " + only + "\n", null);
            h.join("Alice");
            h.join("Bob");
            // Alice, at yaw 180, faces the visitor 21 blocks north, while Bob stands 41 blocks
            // from it on the far side.
            h.run("tp Bob 0.5 64 20.5", "tp Alice 0.5 64 0.5 180 0", "summon the_arrival:visitor 0.5 64 -20.5");
            List<String> out = h.ticks(1);
            assertTrue(has(out, "[Alice] + the_arrival:visitor"));
            // Bob is sent the visitor only when the option is false.
            assertEquals(!only, has(out, "[Bob] + the_arrival:visitor"));
            if (only) {
                h.run("gamemode spectator Bob");
                assertTrue(has(h.ticks(1), "[Bob] + the_arrival:visitor"));
            }
        }
    }

    @Test
    void watchersFleeWhenApproachedAndBehindOrPeripheralOnesVanishWhenLookedAt() {
        TestHost h = TestHost.server();
        ServerPlayer p = h.join("Alice");
        // The watcher starts 12 blocks ahead; the tp to z 8.5 closes the gap to 4 blocks, and one
        // tick later it has fled.
        VisitorEntity watcher = spawn(p, 0.5, 12.5, Behavior.WATCHING, v -> v.stare(1000, 6, false));
        h.ticks(5);
        h.run("tp Alice 0.5 64 8.5 0 0");
        h.ticks(1);
        assertTrue(watcher.m_213877_(), "too close");

        h.run("tp Alice 0.5 64 0.5 0 0");
        // A BEHIND visitor 3 blocks at Alice's back lasts 10 ticks, then goes once she turns to
        // yaw 180 and faces it.
        VisitorEntity behind = spawn(p, 0.5, -2.5, Behavior.BEHIND, null);
        h.ticks(10);
        assertFalse(behind.m_213877_());
        h.run("tp Alice 0.5 64 0.5 180 0");
        h.ticks(1);
        assertTrue(behind.m_213877_(), "turned around");

        // The peripheral visitor walks from z -6.5 toward z -20.5 at Alice's side; yaw -135 then
        // points her view toward +x and -z, straight at it.
        VisitorEntity side = spawn(p, 8.5, -6.5, Behavior.PERIPHERAL, v -> v.move(new Vec3(8.5, 64, -20.5), 0.6));
        h.ticks(10);
        assertTrue(side.m_20189_() < -6.5, "walks at the edge of view");
        h.run("tp Alice 0.5 64 0.5 -135 0");
        h.ticks(1);
        assertTrue(side.m_213877_(), "looked at");
    }

    @Test
    void approachingAndWeepingVisitorsCloseInOnlyWhileUnseen() {
        TestHost h = TestHost.server();
        ServerPlayer p = h.join("Alice");
        VisitorEntity near = spawn(p, 0.5, 20.5, Behavior.APPROACHING, v -> v.stare(1000, 5, false));
        h.ticks(5);
        // While Alice faces it at yaw 0, wasSeen turns true within 5 ticks.
        assertTrue(near.wasSeen());
        h.run("tp Alice 0.5 64 0.5 180 0");
        // Turned away, it holds its place for 30 ticks and then jumps; 45% of the 20-block gap
        // would put it at z 11.5, under the bound of 13.
        h.ticks(30);
        assertEquals(20.5, near.m_20189_(), 1e-9);
        h.ticks(2);
        assertTrue(near.m_20189_() < 13, "moved 45% closer: " + near.m_20189_());

        near.m_146870_();
        // The weeper stands 11 blocks ahead of Alice, who still faces yaw 180, so it stays frozen;
        // at yaw 0 it closes in unseen and is gone within 200 ticks, leaving the f_216964_ effect
        // on her.
        VisitorEntity weeper = spawn(p, 0.5, -10.5, Behavior.WEEPING, v -> v.move(null, 1.0));
        h.ticks(20);
        assertEquals(-10.5, weeper.m_20189_(), 1e-9, "frozen while seen");
        h.run("tp Alice 0.5 64 0.5 0 0");
        Scenes.until(h, 200, weeper::m_213877_);
        assertTrue(p.effects.containsKey(MobEffects.f_216964_), "caught");
    }
}
