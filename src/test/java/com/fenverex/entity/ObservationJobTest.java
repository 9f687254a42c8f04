/*
 * Checks that player actions feed the director and that its state is cleared when the player goes
 * away. Placed blocks make Context report building, and that mark fades after 1200 idle ticks.
 * Opening a door stores it as homeDoor in ArrivalData. Leaving, dying and respawning, being sent
 * to the Visitor World and stopping the server each remove live visitors, and the stop also drops
 * the player's state.
 */
package com.fenverex.entity;

import static com.fenverex.entity.Scenes.has;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.fenverex.TestHost;
import com.fenverex.director.ArrivalData;
import com.fenverex.director.Context;
import com.fenverex.director.StalkerDirector;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.DoorBlock;

/** Job 14: what the player does feeds the director; leaving, respawning, changing level and stopping clear it. */
class ObservationJobTest {
    /**
     * Builds a Context from the player, its StalkerDirector state and its ArrivalData, and reads
     * whether it counts as building.
     */
    private static boolean building(ServerPlayer p) {
        return Context.of(p, StalkerDirector.state(p), ArrivalData.get(p)).building();
    }

    @Test
    void placingMakesABuilderAndUsingADoorSetsHomeAndOpensIt() {
        TestHost h = TestHost.server();
        ServerPlayer p = h.join("Alice");
        // Seven placements at x 3 to 9 leave building false; the eighth, at x 10, turns it true.
        for (int i = 0; i < 7; i++) h.run("player Alice place " + (3 + i) + " 64 5 minecraft:oak_planks");
        assertFalse(building(p));
        assertEquals(List.of("Alice placed minecraft:oak_planks at 10, 64, 5"), h.run("player Alice place 10 64 5 minecraft:oak_planks"));
        assertTrue(building(p));

        h.run("setblock 0 64 3 minecraft:oak_door[facing=north]");
        // Using the upper half at y 65 opens the door, but homeDoor stores the lower half at y 64,
        // packed by m_121878_.
        assertEquals(List.of("Alice opened the door at 0, 65, 3"), h.run("player Alice use 0 65 3"));
        assertTrue(p.f_19853_.m_8055_(new BlockPos(0, 64, 3)).m_61143_(DoorBlock.f_52727_));
        assertEquals(new BlockPos(0, 64, 3).m_121878_(), ArrivalData.get(p).m_128454_("homeDoor"));
        assertEquals(List.of("Alice closed the door at 0, 64, 3"), h.run("player Alice use 0 64 3"));
        // After 1200 ticks with no new placements, building must be false again.
        h.ticks(1200);
        assertFalse(building(p), "placements decay");
    }

    @Test
    void leavingRespawningChangingLevelAndStoppingClearVisitorsSoundsAndHunts() {
        TestHost h = TestHost.server();
        h.join("Alice");
        h.run("arrival event Alice field_watcher");
        VisitorEntity v = Scenes.visitors(h).get(0);
        h.run("player Alice leave");
        // Leaving sets m_213877_ on the visitor, the same check Scenes.visitors uses to skip gone
        // visitors.
        assertTrue(v.m_213877_());

        ServerPlayer p = h.join("Alice");
        h.run("arrival hunt Alice now");
        Scenes.until(h, 100, () -> !Scenes.visitors(h).isEmpty());
        // Dying during the hunt ends it: after the respawn, within 20 ticks, no visitor is left
        // and the hunt counts once.
        assertTrue(h.run("kill Alice").contains("Alice died (outOfWorld)"));
        assertTrue(has(h.ticks(20), "Alice respawned"));
        assertTrue(p.m_6084_() && Scenes.visitors(h).isEmpty());
        assertTrue(Scenes.status(h, "Alice").contains("hunt NONE, hunts 1"));

        h.run("arrival event Alice distant_footsteps", "arrival event Alice field_watcher");
        v = Scenes.visitors(h).get(0);
        h.run("arrival world Alice");
        // Entering the Visitor World removes the watcher and empties the state's sounds left by
        // distant_footsteps; home then brings Alice back for the last case.
        assertTrue(v.m_213877_() && StalkerDirector.state(p).sounds.isEmpty());
        h.run("arrival home Alice");

        h.run("arrival event Alice field_watcher");
        v = Scenes.visitors(h).get(0);
        h.run("stop");
        // After stop, the visitor is gone and stateIfPresent finds no state for the player's UUID.
        assertTrue(v.m_213877_() && StalkerDirector.stateIfPresent(p.m_20148_()) == null);
    }
}
