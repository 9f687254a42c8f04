/** Stand-in for Minecraft 1.19.2's RenderLayer: an extra drawing over a renderer's model. */
package net.minecraft.client.renderer.entity.layers;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;

public abstract class RenderLayer<T extends Entity, M extends EntityModel<T>> {
    public RenderLayer(RenderLayerParent<T, M> parent) {
    }

    // host: draw this layer, after the model was posed
    public abstract void render(MultiBufferSource buffers);
}
