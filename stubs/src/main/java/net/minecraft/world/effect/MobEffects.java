/** Stand-in for Minecraft 1.19.2's MobEffects: the effects the mod gives. */
package net.minecraft.world.effect;

public final class MobEffects {
    public static final MobEffect f_19604_ = new MobEffect(); // nausea
    public static final MobEffect f_19606_ = new MobEffect(); // resistance
    public static final MobEffect f_216964_ = new MobEffect(); // darkness

    private MobEffects() {}
}
