/** Stand-in for Forge's IForgeEntity: the per-entity persistent NBT. */
package net.minecraftforge.common.extensions;

import net.minecraft.nbt.CompoundTag;

public interface IForgeEntity {
    CompoundTag getPersistentData();
}
