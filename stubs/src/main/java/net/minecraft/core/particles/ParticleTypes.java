/** Stand-in for Minecraft 1.19.2's ParticleTypes: the particle kinds the mod sends. */
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final SimpleParticleType f_123762_ = new SimpleParticleType("minecraft:smoke");
    public static final SimpleParticleType f_123755_ = new SimpleParticleType("minecraft:large_smoke");
}
