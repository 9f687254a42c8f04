/** Stand-in for Minecraft 1.19.2's EntityRendererProvider: builds a renderer from the context of registered model layers. */
package net.minecraft.client.renderer.entity;

import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    class Context {
        private final Map<ModelLayerLocation, Supplier<LayerDefinition>> layers;

        // host: built over the layer definitions the mods registered
        public Context(Map<ModelLayerLocation, Supplier<LayerDefinition>> layers) {
            this.layers = layers;
        }

        /** bakeLayer: a fresh part tree from the layer's registered definition. */
        public ModelPart m_174023_(ModelLayerLocation layer) {
            Supplier<LayerDefinition> def = layers.get(layer);
            if (def == null) throw new IllegalArgumentException("No model for layer " + layer);
            return def.get().bakeRoot();
        }
    }
}
