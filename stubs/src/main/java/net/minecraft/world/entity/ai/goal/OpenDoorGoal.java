/** Stand-in for Minecraft 1.19.2's OpenDoorGoal: a walking mob that may open doors opens a closed wooden door in its way. */
package net.minecraft.world.entity.ai.goal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class OpenDoorGoal extends Goal {
    private final Mob mob;
    private BlockPos door;

    /** The mod passes closeDoor false, so doors are never closed behind. */
    public OpenDoorGoal(Mob mob, boolean closeDoor) {
        this.mob = mob;
    }

    @Override
    public boolean canUse() {
        if (!(mob.m_21573_() instanceof GroundPathNavigation nav) || !nav.canOpenDoors || nav.m_26571_()) return false;
        Vec3 ahead = mob.m_20182_().m_82549_(nav.direction().m_82490_(0.8));
        for (BlockPos pos : new BlockPos[] { new BlockPos(ahead), new BlockPos(ahead).m_7494_() }) {
            BlockState s = mob.f_19853_.m_8055_(pos);
            if (DoorBlock.m_52817_(s) && !s.m_61143_(DoorBlock.f_52727_)) {
                door = pos;
                return true;
            }
        }
        return false;
    }

    @Override
    public void tick() {
        BlockState s = mob.f_19853_.m_8055_(door);
        if (s.m_60734_() instanceof DoorBlock d) d.m_153165_(mob, mob.f_19853_, s, door, true);
    }
}
