/** Stand-in for Minecraft 1.19.2's EyesLayer: draws the parent's model again with a full-bright eyes render type. */
package net.minecraft.client.renderer.entity.layers;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.Entity;

public abstract class EyesLayer<T extends Entity, M extends EntityModel<T>> extends RenderLayer<T, M> {
    public EyesLayer(RenderLayerParent<T, M> parent) {
        super(parent);
    }

    /** renderType */
    public abstract RenderType m_5708_();

    @Override
    public void render(MultiBufferSource buffers) {
        buffers.draw(m_5708_().toString());
    }
}
