/** Stand-in for Minecraft 1.19.2's ChunkMap entity tracker: which entities each player receives, printed as they change. */
package net.minecraft.server.level;

import java.util.Iterator;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public final class ChunkMap {
    private ChunkMap() {}

    /**
     * host: for each player in the level, each other non-player entity it may receive (in its type's
     * tracking range, m_6783_ and m_6459_) prints `[player] + entity id <n>` (the add packet carries
     * the id, which `player <name> attack <id>` takes) when it starts and
     * `[player] - entity` when it stops being received.
     */
    public static void update(ServerLevel level) {
        for (ServerPlayer p : level.m_6907_()) {
            for (Iterator<Entity> it = p.tracked.iterator(); it.hasNext(); ) {
                Entity e = it.next();
                if (!receives(p, e, level)) {
                    it.remove();
                    level.server.print("[" + p.name() + "] - " + e);
                }
            }
            for (Entity e : level.entities()) {
                if (!p.tracked.contains(e) && receives(p, e, level)) {
                    p.tracked.add(e);
                    level.server.print("[" + p.name() + "] + " + e + " id " + e.m_19879_());
                }
            }
        }
    }

    private static boolean receives(ServerPlayer p, Entity e, ServerLevel level) {
        if (e instanceof Player || e.m_213877_() || e.f_19853_ != level) return false;
        double range = e.type().trackingRange * 16.0;
        double d = p.m_20280_(e);
        return d <= range * range && e.m_6783_(d) && e.m_6459_(p);
    }
}
