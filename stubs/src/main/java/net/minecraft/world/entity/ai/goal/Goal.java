/** Stand-in for Minecraft 1.19.2's Goal: one AI task a mob may run each tick. */
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
    /** host: whether the goal wants to run this tick. */
    public abstract boolean canUse();

    /** host: one tick of the running goal. */
    public void tick() {
    }
}
