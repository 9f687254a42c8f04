/*
 * Checks the automatic night hunt on a TestHost server by running commands, ticking and searching
 * the printed log. A stage 3 player at night gets the announcement subtitle first and the HUNTING
 * visitor after it. Sleep is refused while the hunt lasts and accepted once day ends it. Daytime
 * and stage 2 start no hunt, and a player walled in behind an iron door turns the hunt into a
 * knocking portal visitor.
 */
package com.fenverex.entity;

import static com.fenverex.entity.Scenes.has;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.fenverex.TestHost;

import net.minecraft.server.level.ServerPlayer;

/** Job 11: automatic hunts at stage 3 at night. */
class AutoHuntJobTest {
    @Test
    void nightHuntAtStage3IsAnnouncedBegunRefusesSleepAndEndsAtDawn() {
        TestHost h = TestHost.server();
        ServerPlayer p = h.join("Alice");
        h.run("arrival stage Alice 3", "time set night");
        // The lines printed up to the announcement must not include the hunter, so the
        // announcement comes before the spawn.
        List<String> out = Scenes.untilPrinted(h, 6000, "[Alice] subtitle \"Something is visiting\"");
        assertFalse(has(out, "HUNTING"));
        Scenes.untilPrinted(h, 1500, "[Alice] + the_arrival:visitor[HUNTING");

        assertEquals(List.of("[Alice] You may not rest now; there are monsters nearby"), h.run("player Alice sleep"));
        assertFalse(p.m_5803_());

        h.run("time set day");
        // 21 ticks give the day change room to end the hunt and remove the hunter; the status then
        // shows one finished hunt.
        assertTrue(has(h.ticks(21), "[Alice] - the_arrival:visitor[HUNTING"));
        assertTrue(Scenes.status(h, "Alice").contains("hunt NONE, hunts 1"));
        assertEquals(List.of("Alice is sleeping"), h.run("player Alice sleep"));
    }

    @Test
    void noHuntByDayOrBelowStage3() {
        TestHost h = TestHost.server();
        h.join("Alice");
        h.join("Bob");
        h.run("arrival stage Alice 3", "arrival stage Bob 2", "time set day");
        assertFalse(has(h.ticks(3000), "subtitle"));
        h.run("time set night");
        Scenes.untilPrinted(h, 6000, "[Alice] subtitle");
        // Bob at stage 2 gets nothing even after Alice's hunt is announced; h.server.log holds
        // every line printed so far.
        assertFalse(has(h.server.log, "[Bob] subtitle"));
    }

    @Test
    void aHuntSpentIndoorsTurnsIntoAPortalKnock() {
        TestHost h = TestHost.server();
        h.join("Alice");
        // an iron door the hunter cannot open
        h.run("fill -3 64 -3 3 67 3 minecraft:oak_planks", "fill -2 64 -2 2 66 2 minecraft:air",
            "setblock 0 64 -3 minecraft:iron_door[facing=north]", "tp Alice 0.5 64 0.5 0 0", "arrival hunt Alice now");
        // Shut indoors, the hunter gives up: the HUNTING visitor leaves, a KNOCKING one appears,
        // and the hunt still counts once.
        List<String> out = Scenes.untilPrinted(h, 3000, "+ the_arrival:visitor[KNOCKING");
        assertTrue(has(out, "- the_arrival:visitor[HUNTING"));
        assertTrue(Scenes.status(h, "Alice").contains("hunt NONE, hunts 1"));
        assertTrue(has(Scenes.untilPrinted(h, 200, "visitor.knock"), "[Alice] sound the_arrival:visitor.knock hostile 0.50 64.80 -2.50"));
        assertTrue(Scenes.visitors(h).get(0).isPortal());
    }
}
