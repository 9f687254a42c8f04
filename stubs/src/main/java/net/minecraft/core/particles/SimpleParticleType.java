/** Stand-in for Minecraft 1.19.2's SimpleParticleType: a particle kind with no options. */
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(String id) { super(id); }
}
