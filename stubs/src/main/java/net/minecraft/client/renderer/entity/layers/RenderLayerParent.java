/** Stand-in for Minecraft 1.19.2's RenderLayerParent: the renderer whose model a layer draws again. */
package net.minecraft.client.renderer.entity.layers;

import net.minecraft.client.model.EntityModel;
import net.minecraft.world.entity.Entity;

public interface RenderLayerParent<T extends Entity, M extends EntityModel<T>> {
    // host: the parent's model
    M model();
}
