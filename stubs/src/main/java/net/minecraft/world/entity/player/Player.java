/** Stand-in for Minecraft 1.19.2's Player: a living entity with a game profile, eye height 1.62 and sleeping. */
package net.minecraft.world.entity.player;

import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * Eye height stays 1.62 in every pose, unlike vanilla, which lowers it for crouching, swimming or
 * sleeping.
 */
public abstract class Player extends LivingEntity {
    private final GameProfile profile;
    /** host: true while in bed. */
    protected boolean sleeping;

    protected Player(Level level, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.profile = profile;
    }

    @Override
    protected AttributeSupplier.Builder defaultAttributes() {
        // Vanilla also sets movement speed 0.1.
        return new AttributeSupplier.Builder().m_22268_(Attributes.f_22281_, 1);
    }

    public GameProfile m_36316_() {
        return profile;
    }

    @Override
    public UUID m_20148_() {
        return profile.getId();
    }

    @Override
    protected float m_6431_(Pose pose, EntityDimensions dims) {
        return 1.62f;
    }

    @Override
    public boolean m_5803_() {
        return sleeping;
    }

    public abstract boolean m_7500_();

    public enum BedSleepingProblem {
        NOT_SAFE("You may not rest now; there are monsters nearby");

        /** host: the message the player is shown. */
        public final String message;

        BedSleepingProblem(String message) {
            this.message = message;
        }
    }
}
