/** Stand-in for Minecraft 1.19.2's MobEffectInstance: an effect with duration and amplifier. */
package net.minecraft.world.effect;

public class MobEffectInstance {
    public final MobEffect effect;
    /** host: ticks left; counts down on the entity's tick. */
    public int duration;
    public final int amplifier;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }
}
