/** Stand-in for Forge's BlockEvent: an event about a block; here an entity placing one. */
package net.minecraftforge.event.level;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class BlockEvent extends Event {

    @Cancelable
    public static class EntityPlaceEvent extends BlockEvent {
        private final Entity entity;

        public EntityPlaceEvent(@Nullable Entity entity) {
            this.entity = entity;
        }

        @Nullable
        public Entity getEntity() { return entity; }
    }
}
