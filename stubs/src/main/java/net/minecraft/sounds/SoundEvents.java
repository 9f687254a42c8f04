/** Stand-in for Minecraft 1.19.2's SoundEvents: the vanilla sound the mod plays. */
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11937_ = new SoundEvent(new ResourceLocation("block.fire.extinguish"));
}
