/** Stand-in for Forge's ForgeRegistries: the registries the mod fills (sounds before entity types, as in vanilla order). */
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;

public class ForgeRegistries {
    /** Host: every registry, in the order their register events fire. */
    public static final List<ForgeRegistry<?>> ALL = new ArrayList<>();

    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = create("sound_event");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = create("entity_type");

    private static <V> IForgeRegistry<V> create(String name) {
        ForgeRegistry<V> r = new ForgeRegistry<>(new ResourceLocation(name));
        ALL.add(r);
        return r;
    }
}
