/** Stand-in for Minecraft 1.19.2's EntityGetter: finds players. */
package net.minecraft.world.level;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Only two of vanilla's player lookups.
 */
public interface EntityGetter {
    @Nullable Player m_45930_(Entity from, double distance);

    @Nullable Player m_46003_(UUID id);
}
