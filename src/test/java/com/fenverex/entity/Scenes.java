package com.fenverex.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.fenverex.TestHost;

/** Shared steps for the entity tests: run ticks until something shows, find visitors, read status. */
final class Scenes {
    private Scenes() {}

    /** Ticks until the condition holds (at most max ticks); returns everything printed meanwhile. */
    static List<String> until(TestHost h, int max, BooleanSupplier done) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < max && !done.getAsBoolean(); i++) out.addAll(h.ticks(1));
        if (!done.getAsBoolean()) throw new AssertionError("not reached in " + max + " ticks: " + out);
        return out;
    }

    /** Ticks until a printed line contains the text; returns the lines printed meanwhile. */
    static List<String> untilPrinted(TestHost h, int max, String text) {
        int from = h.server.log.size();
        until(h, max, () -> h.server.log.subList(from, h.server.log.size()).stream().anyMatch(l -> l.contains(text)));
        return List.copyOf(h.server.log.subList(from, h.server.log.size()));
    }

    /** The live visitors in the overworld. */
    static List<VisitorEntity> visitors(TestHost h) {
        return h.server.m_129783_().entities().stream()
            .filter(e -> e instanceof VisitorEntity v && !v.m_213877_()).map(e -> (VisitorEntity) e).toList();
    }

    static String status(TestHost h, String player) {
        return h.run("arrival status " + player).get(0);
    }

    static boolean has(List<String> lines, String text) {
        return lines.stream().anyMatch(l -> l.contains(text));
    }
}
