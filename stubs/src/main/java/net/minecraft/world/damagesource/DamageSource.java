/** Stand-in for Minecraft 1.19.2's DamageSource: the kind of damage and who caused it. */
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSource {
    public static final DamageSource f_19315_ = new DamageSource("fall", null);
    public static final DamageSource f_19317_ = new DamageSource("outOfWorld", null);

    /** host: the vanilla message id ("fall", "mob", "player", ...). */
    public final String msgId;
    @Nullable private final Entity entity;

    private DamageSource(String msgId, @Nullable Entity entity) {
        this.msgId = msgId;
        this.entity = entity;
    }

    public static DamageSource m_19370_(LivingEntity mob) {
        return new DamageSource("mob", mob);
    }

    /** host: a player's melee hit (vanilla playerAttack). */
    public static DamageSource playerAttack(Player player) {
        return new DamageSource("player", player);
    }

    @Nullable
    public Entity m_7639_() {
        return entity;
    }
}
