/*
 * Builds a house, forest, stepped bowl, underground hall and low wall 200 blocks apart, with the
 * flat field at the origin. It then teleports Dev to each place and runs /arrival event for every
 * event listed there. Failures are collected rather than asserted one by one, so a single run
 * reports them all. Later checks cover TORCH_OUT's side effects, refusals where nothing fits,
 * unknown names and when a sound event's packet arrives.
 */
package com.fenverex.director;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenverex.TestHost;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.Test;

/** Job 4: /arrival event runs each event on terrain where it fits. */
class EventCommandTest {
    @Test
    void everyEventRunsOnFittingTerrainAndNowhereElse() {
        TestHost h = TestHost.boot(Dist.DEDICATED_SERVER, "[visitor_world]\nchance = 2.0\n", null);
        ServerPlayer p = h.join("Dev");
        Terrain.house(h, 200, 0);
        Terrain.forest(h, 400, 0);
        Terrain.bowl(h, 600, 0);
        Terrain.hall(h, 800, 0);
        Terrain.lowWall(h, 1000, 0);
        // Insertion order fixes the order in which places are visited; each key is the tp target
        // as x y z yaw pitch, and each value is a space-separated list of event names.
        Map<String, String> places = new LinkedHashMap<>();
        places.put("0.5 64 0.5 0 0", "twig_snap distant_footsteps far_whisper distant_knock silhouette field_watcher "
                + "walk_past_far walk_past_near footsteps_near breathing whisper footsteps_above stare peripheral behind "
                + "approach build_roof");
        places.put("200.5 64 0.5 180 0", "outside_house door_creak window_tap window door_watch knock portal_knock "
                + "circle_house roof_footsteps torch_out door_open");
        places.put("400.5 64 0.5 0 0", "tree_peek tree_top");
        places.put("600.5 64 0.5 0 0", "cliff_watcher rooftop");
        places.put("800.5 40 0.5 0 0", "digging cave_end other_tunnel hanging");
        places.put("1000.5 64 0.5 0 0", "corner_peek");
        Set<StalkEvent> run = EnumSet.noneOf(StalkEvent.class);
        List<String> failed = new ArrayList<>(), log = new ArrayList<>();
        places.forEach((at, events) -> {
            h.run("tp Dev " + at);
            for (String e : events.split(" ")) {
                // Each name is recorded before its command runs, so the allOf check below fails if
                // any StalkEvent constant is missing from these lists; a misspelt name throws
                // here.
                run.add(StalkEvent.valueOf(e.toUpperCase()));
                String want = "Event " + e.toUpperCase() + " started";
                List<String> out = h.run("arrival event Dev " + e);
                log.addAll(out);
                if (!out.contains(want)) failed.add(e + " at " + at + ": " + out);
            }
        });
        assertEquals(List.of(), failed);
        assertEquals(EnumSet.allOf(StalkEvent.class), run);
        // TORCH_OUT took both torches out of view: removed, dropped, smoke sent to the player.
        assertTrue(p.f_19853_.m_8055_(new BlockPos(197, 66, 0)).m_60795_());
        assertTrue(log.contains("item dropped: 1 minecraft:torch at 197, 66, 0"), log::toString);
        assertTrue(log.contains("[Dev] particle minecraft:smoke 197.50 66.60 0.50 count 6"), log::toString);
        // On the open field there is no window, door or tree; a wrong name is refused.
        h.run("tp Dev 0.5 64 0.5 0 0");
        for (String e : List.of("WINDOW", "KNOCK", "DOOR_CREAK", "TREE_PEEK", "TORCH_OUT", "CORNER_PEEK"))
            assertEquals(List.of("No suitable place for " + e + " here"), h.run("arrival event Dev " + e));
        // Unlike valueOf above, the command itself refuses an unknown name with a message.
        assertEquals(List.of("Unknown event NOPE"), h.run("arrival event Dev nope"));
        // A sound event's packet arrives on its tick: the twig snaps two ticks on.
        h.run("arrival event Dev twig_snap");
        assertTrue(h.ticks(1).stream().noneMatch(l -> l.contains("visitor.twig")));
        assertTrue(h.ticks(1).stream().anyMatch(l -> l.startsWith("[Dev] sound the_arrival:visitor.twig hostile")));
    }
}
