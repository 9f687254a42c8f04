/*
 * Drives /arrival status, stage, calm, hunt and event on a dedicated-server host through its
 * console and dispatcher, reading results from the log lines each call prints. Each test instance
 * boots its own host, so state does not leak between tests. The checks cover player resolution,
 * argument bounds, what calm clears, permission level and name suggestions.
 */
package com.fenverex.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenverex.TestHost;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

/** Jobs 2, 3 and 9: /arrival status, stage and calm from the console, and the command rules they rest on. */
class ArrivalCommandTest {
    private final TestHost h = TestHost.server();

    private String status() {
        // Takes the first printed line; empty output throws IndexOutOfBoundsException instead of
        // comparing.
        return h.run("arrival status Dev").get(0);
    }

    @Test
    void statusOfAPlayerAndRefusedFromTheConsole() {
        h.join("Dev");
        assertEquals("Dev: stage 0, exposure 0 min, intro 0, events 0, last none, tension 0/60, visitors 0, "
                + "hunt NONE, hunts 0, next hunt in 0s, visitor world trips 0", status());
        // The console source has no player, so leaving out the name fails, while an unknown name
        // fails at player resolution instead.
        assertEquals(List.of("A player is required to run this command here"), h.run("arrival status"));
        assertEquals(List.of("No player was found"), h.run("arrival status Bob"));
    }

    @Test
    void stageMovesExposureToItsThresholdAndFourIsRefused() {
        h.join("Dev");
        // Exposure in minutes that each stage from 0 to 3 sets; for example, stage 2 reports 20
        // min.
        String[] exposure = {"0", "6", "20", "42"};
        for (int s = 0; s <= 3; s++) {
            assertEquals(List.of("Stage of Dev set to " + s), h.run("arrival stage Dev " + s));
            assertTrue(status().startsWith("Dev: stage " + s + ", exposure " + exposure[s] + " min"), status());
        }
        // The stage argument is bounded at 3, so 4 is rejected during parsing with the error and
        // its cursor context, and stage 3 stays.
        assertEquals(List.of("Integer must not be more than 3, found 4", "...stage Dev 4<--[HERE]"), h.run("arrival stage Dev 4"));
        assertTrue(status().startsWith("Dev: stage 3,"));
    }

    @Test
    void calmClearsHuntAndQueuedSoundsAndSetsTension() {
        h.join("Dev");
        h.run("arrival stage Dev 2", "arrival hunt Dev", "arrival event Dev footsteps_near");
        assertTrue(status().contains("hunt ANNOUNCED"), status());
        assertEquals(List.of("It keeps its distance... for now."), h.run("arrival calm Dev 600"));
        // Calm 600 sets tension to -600, the threshold is matched loosely, and the earlier hunt
        // still counts in hunts 1.
        assertTrue(status().matches(".*tension -600/\\d+, visitors 0, hunt NONE, hunts 1,.*"), status());
        assertTrue(h.ticks(200).stream().noneMatch(l -> l.startsWith("[Dev] sound")));
        assertEquals("Integer must not be less than 1, found 0", h.run("arrival calm Dev 0").get(0));
    }

    /** Permission 2 is required; a player source names itself with @s; event names are suggested in lower case. */
    @Test
    void permissionSelfTargetAndSuggestions() throws CommandSyntaxException {
        ServerPlayer p = h.join("Dev");
        CommandSourceStack player = new CommandSourceStack(h.server, p, 0);
        // At permission 0 the arrival node is not offered to this source, so Brigadier reports an
        // unknown command rather than running it.
        CommandSyntaxException e = assertThrows(CommandSyntaxException.class, () -> h.server.dispatcher.execute("arrival status", player));
        assertEquals("Unknown or incomplete command, see below for error", e.getMessage());
        CommandSourceStack op = new CommandSourceStack(h.server, p, 2);
        assertEquals(1, h.server.dispatcher.execute("arrival stage @s 1", op));
        assertEquals(List.of("[Dev] Stage of Dev set to 1"), h.server.log.subList(h.server.log.size() - 1, h.server.log.size()));
        List<String> suggested = h.server.dispatcher.getCompletionSuggestions("arrival event Dev door", op).join()
                .getList().stream().map(Suggestion::getText).toList();
        assertEquals(List.of("door_creak", "door_open", "door_watch"), suggested);
    }
}
