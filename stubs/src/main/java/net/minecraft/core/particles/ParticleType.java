/** Stand-in for Minecraft 1.19.2's ParticleType: a particle kind, named by its id. */
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
    public final String id;

    protected ParticleType(String id) { this.id = id; }

    @Override public String toString() { return id; }
}
