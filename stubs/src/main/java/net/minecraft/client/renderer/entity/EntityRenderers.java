/** Stand-in for Minecraft 1.19.2's EntityRenderers: the registered renderer providers and model layers, and their baking. */
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.world.entity.EntityType;

public final class EntityRenderers {
    // host: filled by EntityRenderersEvent at boot
    public static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();
    public static final Map<ModelLayerLocation, Supplier<LayerDefinition>> LAYERS = new HashMap<>();

    private EntityRenderers() {
    }

    /** One renderer per registered entity type, built over the registered layers. */
    public static Map<EntityType<?>, EntityRenderer<?>> create() {
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(LAYERS);
        Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
        PROVIDERS.forEach((type, provider) -> renderers.put(type, provider.create(context)));
        return renderers;
    }
}
