/** Stand-in for Minecraft 1.19.2's EntityType: an entity kind with its factory, size and tracking range. */
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    /** host: the player type (players are built by PlayerList, never through create). */
    public static final EntityType<Player> PLAYER =
        new EntityType<>((t, l) -> null, new EntityDimensions(0.6f, 1.8f), 32, "minecraft:player");

    private final EntityFactory<T> factory;
    public final EntityDimensions dimensions;
    /** host: tracking range in chunks. */
    public final int trackingRange;
    private final String id;

    private EntityType(EntityFactory<T> factory, EntityDimensions dimensions, int trackingRange, String id) {
        this.factory = factory;
        this.dimensions = dimensions;
        this.trackingRange = trackingRange;
        this.id = id;
    }

    @Nullable
    public T m_20615_(Level level) {
        return factory.create(this, level);
    }

    @Override
    public String toString() {
        return id;
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private EntityDimensions dimensions = new EntityDimensions(0.6f, 1.8f);
        private int trackingRange = 5;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        /** The category only steers natural spawning, which the host does not do. */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        public Builder<T> m_20699_(float width, float height) {
            dimensions = new EntityDimensions(width, height);
            return this;
        }

        public Builder<T> m_20702_(int range) {
            trackingRange = range;
            return this;
        }

        // update interval, fire immunity and not saving change nothing here: the host sends no updates, has no fire, saves nothing
        public Builder<T> m_20717_(int interval) {
            return this;
        }

        public Builder<T> m_20719_() {
            return this;
        }

        public Builder<T> m_20716_() {
            return this;
        }

        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, dimensions, trackingRange, id);
        }
    }
}
