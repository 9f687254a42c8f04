package com.fenverex.director;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenverex.TestHost;
import com.fenverex.entity.VisitorEntity;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

/** Job 6, the door part: /arrival knock puts a knocking visitor outside a closed door the player is behind. */
class KnockCommandTest {
    @Test
    void knockerStandsOutsideTheClosedDoorAndItsKnocksArriveOnTicks() {
        TestHost h = TestHost.server();
        ServerPlayer p = h.join("Dev");
        Terrain.house(h, 0, 20);
        h.run("tp Dev 0.5 64 20.5 180 0");
        assertEquals(List.of("Knock knock."), h.run("arrival knock Dev"));
        VisitorEntity v = StalkerDirector.state(p).visitors.get(0);
        // The door is the south wall's (0, 64, 24); the open sky is south of it, so the knocker stands there.
        assertEquals("(0.50, 64.00, 25.65)", v.m_20182_().toString());
        List<String> out = h.ticks(40);
        List<String> knocks = out.stream().filter(l -> l.startsWith("[Dev] sound the_arrival:visitor.knock hostile 0.50 64.80 24.50")).toList();
        assertEquals(3, knocks.size(), out::toString);
        assertTrue(out.indexOf(knocks.get(0)) > 0 && out.indexOf(knocks.get(2)) > out.indexOf(knocks.get(0)));
    }

    @Test
    void noKnockWithoutAClosedDoorWithThePlayerInside() {
        TestHost h = TestHost.server();
        h.join("Dev");
        List<String> fail = List.of("No closed door with the player inside nearby");
        assertEquals(fail, h.run("arrival knock Dev"));
        Terrain.house(h, 0, 20);
        h.run("tp Dev 0.5 64 27.5 0 0"); // outside the same door
        assertEquals(fail, h.run("arrival knock Dev"));
        h.run("tp Dev 0.5 64 20.5 180 0", "setblock 0 64 24 oak_door[facing=south,open=true]");
        assertEquals(fail, h.run("arrival knock Dev"));
    }
}
