/** Stand-in for Minecraft 1.19.2's GroundPathNavigation: walking navigation that may open doors. */
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;

public class GroundPathNavigation extends PathNavigation {
    /** host: read by OpenDoorGoal. */
    public boolean canOpenDoors;

    public GroundPathNavigation(Mob mob) {
        super(mob);
    }

    public void m_26477_(boolean canOpenDoors) {
        this.canOpenDoors = canOpenDoors;
    }
}
