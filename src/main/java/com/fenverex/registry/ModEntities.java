/*
 * Declares the visitor entity type in a deferred register under the "the_arrival" namespace, which
 * the mod attaches to its event bus.
 */
package com.fenverex.registry;

import com.fenverex.entity.VisitorEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {

    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "the_arrival");

    /**
     * The supplier builds the type lazily at registration. ENTITIES must stay declared above this
     * field, or static initialisation would call register on null.
     */
    public static final RegistryObject<EntityType<VisitorEntity>> VISITOR = ENTITIES.register("visitor",
            () -> EntityType.Builder.<VisitorEntity>m_20704_(VisitorEntity::new, MobCategory.MISC)
                    .m_20699_(0.6F, 1.95F)
                    .m_20702_(12)
                    .m_20717_(2)
                    .m_20719_()
                    .m_20716_()
                    .m_20712_("the_arrival:visitor"));

    private ModEntities() {}
}
