/*
 * Drives /arrival hunt on a TestHost server and checks what reaches the player. A plain hunt is
 * announced at once with titles, a subtitle, stopped music and a heartbeat, and its hunter then
 * appears between tick 400 and tick 439, out of the player's view. The hunter hurts the player
 * until the hunt ends with a cooldown. The now and stop arguments cut the wait to 40 ticks and end
 * the hunt on the next tick. A creative player is knocked back instead of hurt, and a config with
 * huntsCanKill lets the hunter kill.
 */
package com.fenverex.entity;

import static com.fenverex.entity.Scenes.has;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.fenverex.TestHost;
import com.fenverex.director.Sight;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;

/** Job 5: /arrival hunt, now and stop. */
class HuntJobTest {
    @Test
    void announcedHuntBeginsChasesStrikesAndEndsWithCooldown() {
        TestHost h = TestHost.server();
        ServerPlayer p = h.join("Alice");
        List<String> out = h.run("arrival hunt Alice");
        assertTrue(out.containsAll(List.of("[Alice] titles 40 90 50", "[Alice] subtitle \"Something is visiting\"",
            "[Alice] stopsound * music", "Hunt announced")), out.toString());
        assertTrue(has(out, "[Alice] sound the_arrival:visitor.heartbeat ambient"));

        // 399 ticks pass with no visitor, then it must appear within 40 more, so the spawn falls
        // between tick 400 and tick 439.
        assertFalse(has(h.ticks(399), "+ the_arrival:visitor"));
        out = Scenes.untilPrinted(h, 40, "[Alice] + the_arrival:visitor[HUNTING");
        VisitorEntity hunter = Scenes.visitors(h).get(0);
        // Sight.view is given the hunter's head and body points, and neither may be on screen at
        // spawn.
        assertFalse(Sight.view(p, hunter.headPos(), hunter.bodyPos()).onScreen(), "spawned out of view");

        // it chases and strikes; without huntsCanKill the hits stop at 2 health and the hunt ends
        Scenes.until(h, 2000, () -> p.m_21223_() < 20);
        assertTrue(has(h.server.log, "[Alice] sound the_arrival:visitor.scream"));
        Scenes.until(h, 3000, () -> Scenes.status(h, "Alice").contains("hunt NONE"));
        // The player must still be alive, with health from 2 to 6.
        assertTrue(p.m_6084_() && p.m_21223_() >= 2 && p.m_21223_() <= 6, "health " + p.m_21223_());
        String st = Scenes.status(h, "Alice");
        // A finished hunt raises the count to 1 and must set a cooldown, so the status may not
        // show the next hunt as due in 0s.
        assertTrue(st.contains("hunts 1") && !st.contains("next hunt in 0s"), st);
        assertTrue(Scenes.visitors(h).isEmpty());
    }

    @Test
    void nowBeginsAfter40TicksAndStopEndsIt() {
        TestHost h = TestHost.server();
        h.join("Alice");
        h.run("arrival hunt Alice now");
        // now puts the spawn 40 ticks out, so nothing appears in the first 39.
        assertFalse(has(h.ticks(39), "+ the_arrival:visitor"));
        Scenes.untilPrinted(h, 40, "[Alice] + the_arrival:visitor[HUNTING");
        h.run("arrival hunt Alice stop");
        // stop removes the hunter within one tick, and the hunt is still counted.
        assertTrue(has(h.ticks(1), "[Alice] - the_arrival:visitor[HUNTING"));
        assertTrue(Scenes.status(h, "Alice").contains("hunt NONE, hunts 1"));
    }

    @Test
    void aCreativePlayerIsKnockedBackInsteadOfHurt() {
        TestHost h = TestHost.server();
        ServerPlayer p = h.join("Alice");
        h.run("gamemode creative Alice", "arrival hunt Alice now");
        Scenes.untilPrinted(h, 2000, "[Alice] sound the_arrival:visitor.scream");
        assertEquals(20, p.m_21223_());
        // Health stays at 20 through the scream; a value of m_20184_().m_165925_() above 0.01 is
        // what this test takes as the knockback.
        assertTrue(p.m_20184_().m_165925_() > 0.01, "knocked back");
    }

    @Test
    void huntsCanKillLetsTheHunterKill() {
        // Boots with config text whose hunts section sets huntsCanKill and huntDamage 25.0; Alice
        // dies, respawns within 40 ticks at 20 health, and the scream was printed before her
        // death.
        TestHost h = TestHost.boot(Dist.DEDICATED_SERVER, "[hunts]\nhuntsCanKill = true\nhuntDamage = 25.0\n", null);
        ServerPlayer p = h.join("Alice");
        h.run("arrival hunt Alice now");
        List<String> out = Scenes.untilPrinted(h, 2000, "Alice died (mob)");
        assertFalse(p.m_6084_());
        assertTrue(has(Scenes.untilPrinted(h, 40, "Alice respawned"), "Alice respawned"));
        assertEquals(20, p.m_21223_());
        assertTrue(has(out, "[Alice] sound the_arrival:visitor.scream"));
    }
}
