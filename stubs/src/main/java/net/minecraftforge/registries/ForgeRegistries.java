/** Stand-in for Forge's ForgeRegistries: the registries the mod fills (sounds before entity types, as in vanilla order). */
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;

public class ForgeRegistries {
    /** Host: every registry, in the order their register events fire. */
    public static final List<ForgeRegistry<?>> ALL = new ArrayList<>();

    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = create();
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = create();

    private static <V> IForgeRegistry<V> create() {
        ForgeRegistry<V> r = new ForgeRegistry<>();
        ALL.add(r);
        return r;
    }
}
