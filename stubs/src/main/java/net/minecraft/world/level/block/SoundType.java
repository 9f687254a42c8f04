/** Stand-in for Minecraft 1.19.2's SoundType: the sounds a block makes; here its step sound. */
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/**
 * Holds only the step sound, not vanilla's break, place, hit or fall sounds.
 */
public class SoundType {
    public static final SoundType STONE = of("stone"), WOOD = of("wood"), GRAVEL = of("gravel"), GRASS = of("grass"),
            SAND = of("sand"), GLASS = of("glass"), MOSS = of("moss"), METAL = of("metal"), EMPTY = of("empty"),
            NETHERRACK = of("netherrack");

    private final SoundEvent step;

    private SoundType(SoundEvent step) { this.step = step; }

    private static SoundType of(String name) {
        return new SoundType(new SoundEvent(new ResourceLocation("minecraft", name.equals("empty")
                ? "intentionally_empty" : "block." + name + ".step")));
    }

    public SoundEvent m_56776_() { return step; }
}
