/*
 * Serves as the mod's entry point. When Forge constructs the class, it hooks the entity and sound
 * registers and an attribute listener onto the mod event bus, then registers the two config specs
 * from ArrivalConfig. It also provides the MODID namespace, a shared logger and the key of the
 * visitor_world dimension, which ClientEvents compares against. id() builds namespaced locations
 * such as the model layer and texture paths.
 */
package com.fenverex;

import com.mojang.logging.LogUtils;
import com.fenverex.entity.VisitorEntity;
import com.fenverex.registry.ModEntities;
import com.fenverex.registry.ModSounds;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(FenveRex.MODID)
public class FenveRex {

    public static final String MODID = "the_arrival";
    public static final Logger LOG = LogUtils.getLogger();
    public static final ResourceKey<Level> VISITOR_WORLD =
            ResourceKey.m_135785_(Registry.f_122819_, new ResourceLocation(MODID, "visitor_world"));

    public FenveRex() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // The registers are attached to the mod bus inside the constructor, so the Visitor entity
        // type and sounds are registered through that bus before code such as onAttributes calls
        // ModEntities.VISITOR.get().
        ModEntities.ENTITIES.register(modBus);
        ModSounds.SOUNDS.register(modBus);
        // The listener goes on the mod bus, not the game bus, because attribute creation is a
        // mod-bus event.
        modBus.addListener(this::onAttributes);

        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, ArrivalConfig.COMMON_SPEC);
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, ArrivalConfig.CLIENT_SPEC);
    }

    /**
     * Attaches the attribute set built by VisitorEntity.createAttributes to the Visitor entity
     * type.
     */
    private void onAttributes(EntityAttributeCreationEvent event) {
        event.put(ModEntities.VISITOR.get(), VisitorEntity.createAttributes().m_22265_());
    }

    public static ResourceLocation id(String path) {
        return new ResourceLocation(MODID, path);
    }
}
