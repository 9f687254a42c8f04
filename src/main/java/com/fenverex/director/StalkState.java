/*
 * Holds one player's mutable stalking state as public fields, plus helpers that keep the visitor
 * list and the recent-event memory in shape. hasVisitor and firstVisitor prune the list first, so
 * they ignore visitors for which m_213877_ returns true.
 */
package com.fenverex.director;

import com.fenverex.entity.VisitorEntity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.UUID;

/** Per-player stalk state. */
public class StalkState {

    public final UUID playerId;

    /** Accumulated tension. */
    public double tension;
    /** Current tension threshold. */
    public double threshold = 60;
    /** Beat counter. */
    public int beat;

    /** Last three events. */
    public final Deque<StalkEvent> recent = new ArrayDeque<>();
    public long lastEventTick;
    public long lastNoticedTick;
    public int eventsFired;
    public long nextHeartbeat;
    public boolean huntFirstSpawn;
    public boolean huntForced;
    public int huntIndoorSeconds;

    public int placements;
    public long lastPlacementDecay;
    public boolean vwCollecting;
    public long nextVwAmbient;
    public int knockRaps;

    /** Spawned visitor entities for this player. */
    public final List<VisitorEntity> visitors = new ArrayList<>();
    /** Scheduled sounds in flight. */
    public final List<SoundFx.Scheduled> sounds = new ArrayList<>();

    /** A pending event to fire later. */
    public StalkEvent followUp;
    public long followUpAt;

    /** Current hunt phase. */
    public HuntPhase hunt = HuntPhase.NONE;
    public long huntStartAt;
    public long huntEndAt;
    public long huntRespawnAt;

    public boolean announced;
    public String lastEvent = "none";

    public enum HuntPhase { NONE, ANNOUNCED, ACTIVE }

    /**
     * Only the player id is set here; the other fields start at their declared values, such as
     * threshold 60, hunt NONE and lastEvent "none".
     */
    public StalkState(UUID playerId) {
        this.playerId = playerId;
    }

    public void prune() {
        visitors.removeIf(VisitorEntity::m_213877_);
    }

    public boolean hasVisitor() {
        prune();
        return !visitors.isEmpty();
    }

    public VisitorEntity firstVisitor() {
        prune();
        return visitors.isEmpty() ? null : visitors.get(0);
    }

    /**
     * m_146870_ is called only on visitors that do not already pass m_213877_, and the list is
     * then emptied in every case.
     */
    public void discardVisitors() {
        for (VisitorEntity v : visitors) {
            if (!v.m_213877_()) v.m_146870_();
        }
        visitors.clear();
    }

    /**
     * The newest event goes first and anything beyond three is dropped: after A, B, C, D the deque
     * holds D, C, B. Repeats are kept.
     */
    public void remember(StalkEvent e) {
        recent.addFirst(e);
        while (recent.size() > 3) recent.removeLast();
    }
}
