/** Stand-in for Minecraft 1.19.2's GoalSelector: runs the mob's goals in priority order. */
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class GoalSelector {
    private record Entry(int priority, Goal goal) {}
    private final List<Entry> goals = new ArrayList<>();

    public void m_25352_(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(Entry::priority));
    }

    /** host: ticks every goal that can run now. */
    public void tick() {
        for (Entry e : goals) if (e.goal().canUse()) e.goal().tick();
    }
}
