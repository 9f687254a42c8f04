/*
 * Keeps each player's mod data in a tag named "the_arrival" inside "PlayerPersisted" of the
 * player's persistent data, and creates it on first access from the configured starting stage. The
 * stage is never stored: it is derived from exposure against STAGE_AT and held at or above the
 * starting stage.
 */
package com.fenverex.director;

import com.fenverex.ArrivalConfig;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

/** Persistent per-player data, stored under PlayerPersisted. */
public final class ArrivalData {
    private ArrivalData() {}

    /**
     * One minute in ticks: 20 times 60 gives 1200.
     */
    public static final long MIN = 20 * 60;

    /** Exposure thresholds for stages 0 to 3. */
    public static final long[] STAGE_AT = { 0, 6 * MIN, 20 * MIN, 42 * MIN };

    public static final int INTRO_DONE = 4; // intro value once the intro is over

    public static CompoundTag get(Player p) {
        CompoundTag root = p.getPersistentData();
        if (!root.m_128441_("PlayerPersisted")) root.m_128365_("PlayerPersisted", new CompoundTag());
        CompoundTag persisted = root.m_128469_("PlayerPersisted");
        if (!persisted.m_128441_("the_arrival")) {
            CompoundTag d = new CompoundTag();
            // The configured starting stage indexes STAGE_AT directly, so it must lie between 0
            // and 3.
            int start = ArrivalConfig.STARTING_STAGE.get();
            d.m_128356_("exposure", STAGE_AT[start]);
            d.m_128405_("intro", start > 0 ? INTRO_DONE : 0);
            persisted.m_128365_("the_arrival", d);
        }
        return persisted.m_128469_("the_arrival");
    }

    public static int stage(CompoundTag d) {
        long ex = d.m_128454_("exposure");
        int s = 0;
        // Scans thresholds from highest down. Exposure of 30 minutes (36000 ticks) passes the
        // 20-minute threshold but not the 42-minute one, giving stage 2.
        for (int i = STAGE_AT.length - 1; i >= 0; i--) {
            if (ex >= STAGE_AT[i]) { s = i; break; }
        }
        return Math.max(s, ArrivalConfig.STARTING_STAGE.get());
    }

    public static void setStage(CompoundTag d, int stage) {
        // Out-of-range stages are clamped, so 7 becomes 3 and -1 becomes 0.
        d.m_128356_("exposure", STAGE_AT[Math.max(0, Math.min(STAGE_AT.length - 1, stage))]);
        if (stage > 0) d.m_128405_("intro", INTRO_DONE);
    }
}
