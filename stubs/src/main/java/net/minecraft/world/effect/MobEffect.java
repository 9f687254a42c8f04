/** Stand-in for Minecraft 1.19.2's MobEffect: a named status effect. */
package net.minecraft.world.effect;

public class MobEffect {
    /** host: the effect's id ("darkness"). */
    public final String name;

    public MobEffect(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "minecraft:" + name;
    }
}
